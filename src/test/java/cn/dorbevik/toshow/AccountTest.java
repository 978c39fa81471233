/*
 * Drives the login, registration, password and profile screens end to end under Robolectric
 * against the server the Backend rule starts. Each test then checks both the server's Store and
 * the app's UserPreferences. Tests seed users directly in backend.store, read verification codes
 * out of the store, and tap through the click helper so the looper and network settle after every
 * tap. Robolectric records started activities without launching them, so a test takes the next
 * started intent and builds that screen itself.
 */
package cn.dorbevik.toshow;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import backend.Store;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.mainui.AccountActivity;
import cn.dorbevik.toshow.mainui.ChooseAreaActivity;
import cn.dorbevik.toshow.mainui.EditProfileActivity;
import cn.dorbevik.toshow.mainui.LoginActivity;
import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.mainui.ModifyAvatarActivity;
import cn.dorbevik.toshow.mainui.ModifyNicknameActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.RecoFollowActivity;
import cn.dorbevik.toshow.mainui.ResetPwdActivity;
import cn.dorbevik.toshow.model.profile.UserResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.CryptoUtils;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The phone number every test registers or seeds.
     */
    private static final String PHONE = "13800000001";

    /**
     * A fresh backend per test, started before each one and stopped after it.
     */
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * For PwdItemView rows: every row uses the same pwd_edit id, so the row view is found first
     * and its field looked up inside it.
     */
    private static void type(View row, String text) {
        ((TextView) row.findViewById(R.id.pwd_edit)).setText(text);
    }

    /**
     * Idling the main looper delivers the click's posted work; settle then waits until every
     * request it sent has been answered.
     */
    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        backend.settle();
    }

    private String started() {
        // Pops one intent from the application's started-activity queue, so each call consumes the
        // next one and two calls in a row return different screens.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private void logIn(String phone, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.login_btn);
    }

    private void assertLoggedInAs(int uid) {
        assertEquals(uid, UserPreferences.getUid(app));
        // Also proves the stored token is one the server issued for this uid, not just any saved
        // string.
        assertEquals(uid, (int) backend.store.tokens.get(UserPreferences.getToken(app)));
    }

    @Test
    public void registerFollowTheRecommendedThenLogIn() {
        Store.User painter = backend.store.addUser("13900000002", "x", "painter");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.login_register);
        type(login, R.id.register_phone, PHONE);
        click(login, R.id.register_send_code);
        // The verification code is read from the store's codes map under the phone number the code
        // was sent to.
        type(login, R.id.register_code, backend.store.codes.get(PHONE));
        type(login, R.id.register_nickname, "newbie");
        type(login, R.id.register_password, "secret1");
        click(login, R.id.register_submit);
        Store.User me = backend.store.userByPhone(PHONE);
        assertEquals("newbie", me.nickname);
        assertLoggedInAs(me.uid);

        // Registration must open the recommended-follow screen, which is then built from that
        // exact intent.
        Intent reco = shadowOf(app).getNextStartedActivity();
        assertEquals(RecoFollowActivity.class.getName(), reco.getComponent().getClassName());
        RecoFollowActivity follow = Robolectric.buildActivity(RecoFollowActivity.class, reco).setup().get();
        // Waits for the requests the screen sends while being set up before its button is pressed.
        backend.settle();
        // right_view confirms the follow; the seeded painter must then be in the new user's
        // following set and the main screen must start.
        click(follow, R.id.right_view);
        assertTrue(me.following.contains(painter.uid));
        assertEquals(MainActivity.class.getName(), started());

        // Clearing the preferences signs the device out, so the login below proves the account
        // works with its password alone.
        UserPreferences.clear(app);
        logIn(PHONE, "secret1");
        assertLoggedInAs(me.uid);
        assertEquals("newbie", UserPreferences.getNickname(app));
        assertEquals(MainActivity.class.getName(), started());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // The store holds passwords as CryptoUtils.encrypt output, the same form the reset test
        // below finds after a change.
        backend.store.addUser(PHONE, CryptoUtils.encrypt("secret1"), "me");
        logIn(PHONE, "secret2");
        // The toast carries the server's error text, and uid stays -1, the signed-out value.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, UserPreferences.getUid(app));
    }

    @Test
    public void weChatAndWeiboLogInThroughTheirStandIns() {
        int[] buttons = {R.id.login_wechat, R.id.login_weibo};
        // The expected oauth key for each button, in the same order as the buttons array.
        String[] keys = {"wxsession:weixin-openid", "sina:weibo-uid"};
        for (int i = 0; i < 2; i++) {
            click(Robolectric.setupActivity(LoginActivity.class), buttons[i]);
            // The account is found through the uid the login stored, since no phone is involved.
            Store.User me = backend.store.users.get(UserPreferences.getUid(app));
            assertEquals(keys[i], me.oauth);
            assertLoggedInAs(me.uid);
            // A third-party login opens the recommended-follow screen, as registration does.
            assertEquals(RecoFollowActivity.class.getName(), started());
        }
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() {
        Store.User me = backend.store.addUser(PHONE, CryptoUtils.encrypt("secret1"), "me");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.login_forget);
        type(login, R.id.phone_et, PHONE);
        click(login, R.id.sendphonecode_tv);
        type(login, R.id.code_et, backend.store.codes.get(PHONE));
        type(login, R.id.newpassword_et, "secret2");
        type(login, R.id.configPassword_et, "secret2");
        click(login, R.id.sure_tv);
        // The reset stores the encrypted new password and also signs the device in with a token
        // the server maps to this user.
        assertEquals(CryptoUtils.encrypt("secret2"), me.password);
        assertEquals(me.uid, (int) backend.store.tokens.get(UserPreferences.getToken(app)));

        logIn(PHONE, "secret2");
        assertLoggedInAs(me.uid);
    }

    @Test
    public void changedNicknameIsInTheProfile() {
        Store.User me = backend.store.addUser(PHONE, "x", "old");
        backend.signIn(me.uid);
        // MODIFY_EXTRA selects which field the shared editor changes; TYPE_NICKNAME makes it the
        // nickname.
        Activity edit = Robolectric.buildActivity(ModifyNicknameActivity.class, new Intent(app, ModifyNicknameActivity.class)
                .putExtra(ModifyNicknameActivity.MODIFY_EXTRA, ModifyNicknameActivity.TYPE_NICKNAME)).setup().get();
        type(edit, R.id.nickname_edit, "new");
        click(edit, R.id.confirm);
        assertTrue(edit.isFinishing());

        // One-element array so the anonymous handler can pass its result out of the callback.
        final UserResponse[] profile = new UserResponse[1];
        new UserApi().getProfile(me.uid, new ResponseHandler<UserResponse>() {
            @Override
            protected void deliverResult(UserResponse response) {
                profile[0] = response;
            }

            @Override
            protected void deliverError(ApiError error) {
            }
        });
        // getProfile only queues the request; the answer is delivered during settle, and
        // profile[0] is null before that.
        backend.settle();
        assertEquals("new", profile[0].getUser().getNickname());
        assertEquals("new", UserPreferences.getNickname(app));
    }

    @Test
    public void chooseAreaSavesProvinceAndCity() {
        Store.User me = backend.store.addUser(PHONE, "x", "me");
        backend.signIn(me.uid);
        ChooseAreaActivity area = Robolectric.setupActivity(ChooseAreaActivity.class);
        ListView list = (ListView) area.findViewById(R.id.area_list);
        // Runs the looper until the list has loaded more than one row, so the taps below find real
        // rows.
        Backend.until(() -> list.getAdapter().getCount() > 1);
        // Row 5 opens the next level and back returns to the first list, which must then show 13
        // rows; rows 5 and 2 then pick the province and city checked below.
        list.getAdapter().getView(5, null, list).performClick();
        area.onBackPressed();
        assertEquals(13, list.getAdapter().getCount());
        list.getAdapter().getView(5, null, list).performClick();
        list.getAdapter().getView(2, null, list).performClick();
        backend.settle();
        assertEquals("广东省", me.province);
        assertEquals("深圳市", me.city);
        assertEquals("广东省 深圳市", UserPreferences.getLocation(app));
        assertTrue(area.isFinishing());
    }

    @Test
    public void accountScreenBindsAPhone() {
        // A user with no phone and no password, both of which the bind screen fills in.
        Store.User me = backend.store.addUser(null, null, "me");
        backend.signIn(me.uid);
        click(Robolectric.setupActivity(AccountActivity.class), R.id.account_bind_mobile);
        Activity bind = Robolectric.buildActivity(ResetPwdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The bind screen's fields are PwdItemView rows, so the row-based type overload is used.
        type(bind.findViewById(R.id.mobile_num), PHONE);
        click(bind, R.id.send_captcha);
        type(bind.findViewById(R.id.captcha), backend.store.codes.get(PHONE));
        type(bind.findViewById(R.id.new_pwd), "secret1");
        type(bind.findViewById(R.id.confirm_pwd), "secret1");
        click(bind, R.id.confirm_btn);
        assertEquals(PHONE, me.phone);
        assertEquals(CryptoUtils.encrypt("secret1"), me.password);
        assertTrue(bind.isFinishing());
    }

    @Test
    public void logOutClearsTheLoginAndRestarts() {
        Store.User me = backend.store.addUser(PHONE, "x", "me");
        backend.signIn(me.uid);
        AccountActivity account = Robolectric.setupActivity(AccountActivity.class);
        click(account, R.id.account_logout);
        assertEquals(-1, UserPreferences.getUid(app));
        // Logout empties the stored token and resets SessionState.userId to -1 as well as the
        // preferences.
        assertEquals("", UserPreferences.getToken(app));
        assertEquals(-1, SessionState.userId);
        assertEquals(MainActivity.class.getName(), started());
    }

    @Test
    public void editProfileFromOwnProfileOpensItsEditorsAndSetsAnAvatar() {
        Store.User me = backend.store.addUser(PHONE, "x", "me");
        Store.Work sea = backend.store.addWork(me.uid, "sea", null, null, 0);
        backend.signIn(me.uid);
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class)
                .putExtra(ProfileActivity.EXTRA_USER_ID, me.uid)).setup().get();
        click(profile, R.id.right_text);
        Activity edit = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        int[] rows = {R.id.edit_nickname, R.id.edit_description, R.id.edit_area, R.id.edit_avatar};
        String[] opened = new String[rows.length];
        // Each row's performClick starts its editor, and started() records that screen's class in
        // row order.
        for (int i = 0; i < rows.length; i++) {
            edit.findViewById(rows[i]).performClick();
            opened[i] = started();
        }
        assertEquals(asList(ModifyNicknameActivity.class.getName(), ModifyNicknameActivity.class.getName(),
                ChooseAreaActivity.class.getName(), ModifyAvatarActivity.class.getName()), asList(opened));

        // The avatar screen is built from a new intent, not from the one the row started.
        Activity avatar = Robolectric.buildActivity(ModifyAvatarActivity.class, new Intent(app, ModifyAvatarActivity.class)).setup().get();
        backend.settle();
        GridView grid = ((PullToRefreshGridView) avatar.findViewById(R.id.grid_view)).getRefreshableView();
        // Tapping grid item 1's work view selects it, and right_view saves; the only seeded work's
        // png URL must become the headpic.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.work).performClick();
        click(avatar, R.id.right_view);
        assertEquals(sea.pngurl, me.headpic);
        assertTrue(avatar.isFinishing());
    }
}
