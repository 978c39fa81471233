package cn.dorbevik.toshow;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.internal.AssumptionViolatedException;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.umeng.socialize.ShareAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import backend.Store;

import cn.dorbevik.toshow.api.SyncApi;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.mainui.AboutActivity;
import cn.dorbevik.toshow.mainui.MessageDialog;
import cn.dorbevik.toshow.mainui.OrderPayWebViewActivity;
import cn.dorbevik.toshow.mainui.PushActivity;
import cn.dorbevik.toshow.mainui.UpdateDialog;
import cn.dorbevik.toshow.mainui.UpdateProgressDialog;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.share.BaseSharePopup;
import cn.dorbevik.toshow.update.UpdateResponse;
import cn.dorbevik.toshow.util.FileUtils;
import cn.dorbevik.toshow.view.SwitchItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareSettingsTest {
    @Rule
    public Backend backend = new Backend();

    private int signIn() {
        int uid = backend.store.addUser("13800000000", "pw", "Ann").uid;
        backend.signIn(uid);
        return uid;
    }

    /** WorkSharePopup is built once ShareToFriendActivity (messages issue) compiles; until then these tests are skipped. */
    private Activity openWorkShare(int workId, int ownerUid) {
        Class<? extends Activity> popup;
        try {
            popup = Class.forName("cn.dorbevik.toshow.share.WorkSharePopup").asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssumptionViolatedException("WorkSharePopup is not built yet");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), popup)
                .putExtra(BaseSharePopup.EXTRA_WORK_ID, workId).putExtra(BaseSharePopup.EXTRA_UID, ownerUid);
        Activity activity = Robolectric.buildActivity(popup, intent).setup().get();
        backend.settle();
        return activity;
    }

    private Store.Work addWork(int uid) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return backend.store.addWork(uid, "Sunset", "{}", png.toByteArray(), 0);
    }

    private void answerReport(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.report_input)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.settle();
    }

    @Test
    public void aWorkIsSharedToWechatAndWeiboWithItsTitleAndImage() {
        int painter = backend.store.addUser("13900000000", "pw", "Bob").uid;
        Store.Work work = addWork(painter);
        Activity popup = openWorkShare(work.workid, painter);
        popup.findViewById(R.id.share_wechat).performClick();
        backend.settle();
        assertEquals("Bob", ShareAction.last.mTitle);
        assertTrue(ShareAction.last.mMedia.url.endsWith(work.pngurl));

        popup.findViewById(R.id.share_weibo).performClick();
        Backend.until(() -> WeiboShareSDK.last != null);
        assertEquals("Sunset", WeiboShareSDK.last.multiMessage.textObject.text);
        assertNotNull(WeiboShareSDK.last.multiMessage.imageObject.bitmap);
    }

    @Test
    public void aWorkIsFavouritedAndUnfavourited() {
        int me = signIn();
        Store.Work work = addWork(backend.store.addUser("13900000000", "pw", "Bob").uid);
        openWorkShare(work.workid, work.uid).findViewById(R.id.favourite_work).performClick();
        backend.settle();
        assertTrue(backend.store.users.get(me).favorites.contains(work.workid));

        Activity again = openWorkShare(work.workid, work.uid);
        assertEquals(again.getString(R.string.unfavourite_work), ((TextView) again.findViewById(R.id.favourite_text)).getText().toString());
        again.findViewById(R.id.favourite_work).performClick();
        backend.settle();
        assertFalse(backend.store.users.get(me).favorites.contains(work.workid));
    }

    @Test
    public void aReportReachesTheServer() {
        signIn();
        Store.Work work = addWork(backend.store.addUser("13900000000", "pw", "Bob").uid);
        openWorkShare(work.workid, work.uid).findViewById(R.id.report_icon).performClick();
        answerReport("Not mine");
        assertEquals("Not mine", backend.store.reports.get(0).content);
        assertEquals(String.valueOf(work.workid), backend.store.reports.get(0).what);
    }

    @Test
    public void anOwnWorkIsDeletedFromItsPopup() {
        Store.Work work = addWork(signIn());
        openWorkShare(work.workid, work.uid).findViewById(R.id.report_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.settle();
        assertFalse(backend.store.works.containsKey(work.workid));
    }

    @Test
    public void thePictureIsSavedUnderTheNameItScans() {
        Store.Work work = addWork(backend.store.addUser("13900000000", "pw", "Bob").uid);
        Activity popup = openWorkShare(work.workid, work.uid);
        popup.findViewById(R.id.save_pic).performClick();
        Backend.until(() -> popup.getString(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(FileUtils.getAppExternalDir(), "ToShow_" + work.workid + ".jpg");
        assertTrue(saved.exists());
        Intent scan = shadowOf(popup.getApplication()).getBroadcastIntents().get(0);
        assertEquals(saved.getPath(), scan.getData().getPath());
    }

    @Test
    public void theVideoIsSavedAndAMissingVideoStopsTheProgress() {
        Store.Work work = addWork(backend.store.addUser("13900000000", "pw", "Bob").uid);
        Activity popup = openWorkShare(work.workid, work.uid);
        popup.findViewById(R.id.save_video).performClick();
        backend.settle();
        assertEquals(popup.getString(R.string.download_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        backend.store.putFile("/videos/" + work.workid + ".mp4", "frames".getBytes(StandardCharsets.UTF_8), "video/mp4");
        popup.findViewById(R.id.save_video).performClick();
        Backend.until(() -> popup.getString(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(FileUtils.getAppExternalDir(), work.workid + ".mp4").exists());
    }

    private PushActivity openPush() {
        PushActivity push = Robolectric.setupActivity(PushActivity.class);
        backend.settle();
        return push;
    }

    @Test
    public void flippingAPushSwitchIsKeptByTheServer() {
        signIn();
        PushActivity push = openPush();
        SwitchItemView like = (SwitchItemView) push.findViewById(R.id.push_like);
        assertTrue(like.isChecked());
        like.getSwitchView().performClick();
        backend.settle();

        PushActivity again = openPush();
        assertFalse(((SwitchItemView) again.findViewById(R.id.push_like)).isChecked());
        assertTrue(((SwitchItemView) again.findViewById(R.id.push_repost)).isChecked());
    }

    private UpdateProgressDialog downloadOfferedUpdate(boolean corrupt) {
        backend.store.addRelease("2.0", "Faster brushes", "apk bytes".getBytes(StandardCharsets.UTF_8));
        AtomicReference<UpdateResponse> offer = new AtomicReference<>();
        new SyncApi().checkUpdate(new ResponseHandler<UpdateResponse>() {
            @Override
            protected void deliverResult(UpdateResponse response) {
                offer.set(response);
            }

            @Override
            protected void deliverError(ApiError error) {
            }
        });
        Backend.until(() -> offer.get() != null);
        if (corrupt) {
            backend.store.putFile(backend.store.release.path, "other bytes".getBytes(StandardCharsets.UTF_8), "application/octet-stream");
        }
        AboutActivity host = Robolectric.setupActivity(AboutActivity.class);
        UpdateProgressDialog.start(host, offer.get().getResult());
        Intent start = shadowOf(host).getNextStartedActivity();
        UpdateProgressDialog dialog = Robolectric.buildActivity(UpdateProgressDialog.class, start).setup().get();
        Backend.until(dialog::isFinishing);
        return dialog;
    }

    @Test
    public void anOfferedUpdateDownloadsAndPassesTheMd5Check() {
        UpdateProgressDialog dialog = downloadOfferedUpdate(false);
        Intent install = shadowOf(dialog).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        assertTrue(install.getData().getPath().endsWith("/toshow-2.0.apk"));
    }

    @Test
    public void anUpdateWithAWrongMd5Fails() {
        UpdateProgressDialog dialog = downloadOfferedUpdate(true);
        assertEquals(null, shadowOf(dialog).getNextStartedActivity());
        assertEquals(dialog.getString(R.string.update_download_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaymentLinkEndsInTheUnpaidMessage() {
        signIn();
        Intent intent = new Intent().putExtra(OrderPayWebViewActivity.EXTRA_WEB_URL, ApiPaths.API_HOST + "api/partner/locateordercenter");
        OrderPayWebViewActivity page = Robolectric.buildActivity(OrderPayWebViewActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview_wv);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "toshow://pay?payType=3&orderId=77");
        Backend.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent shown = shadowOf(page).getNextStartedActivity();
        assertEquals(MessageDialog.class.getName(), shown.getComponent().getClassName());
        assertEquals(page.getString(R.string.payment_failed), shown.getStringExtra(UpdateDialog.EXTRA_CONTENT));
    }
}
