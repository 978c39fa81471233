/*
 * Exercises the share popups for works, profiles, collections and topics, plus the settings
 * screens, update download and the two web pages, all against the in-process backend. Most tests
 * open a screen with open, click a view that starts another activity, then launch that activity
 * with next, which first checks that the intent names the expected class. Work on the main thread
 * is flushed with backend.settle; when the result arrives later, for example after an image load
 * or a file write, Backend.until polls until a condition holds. Results are then checked on the
 * backend's store, on recorded toasts and dialogs, or on the static last-call fields of the share
 * SDK classes.
 */
package cn.dorbevik.toshow;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import backend.Store;

import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.mainui.AboutActivity;
import cn.dorbevik.toshow.mainui.AccountActivity;
import cn.dorbevik.toshow.mainui.MessageDialog;
import cn.dorbevik.toshow.mainui.OrderPayWebViewActivity;
import cn.dorbevik.toshow.mainui.PrivateCollActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.PushActivity;
import cn.dorbevik.toshow.mainui.SettingsActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.mainui.UpdateDialog;
import cn.dorbevik.toshow.mainui.UpdateProgressDialog;
import cn.dorbevik.toshow.mainui.WebViewActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.share.CollectionSharePopup;
import cn.dorbevik.toshow.share.ProfileSharePopup;
import cn.dorbevik.toshow.share.ShareToFriendActivity;
import cn.dorbevik.toshow.share.TopicSharePopup;
import cn.dorbevik.toshow.share.WorkSharePopup;
import cn.dorbevik.toshow.util.FileUtils;
import cn.dorbevik.toshow.view.SwitchItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareSettingsTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Creates and signs in "Ann", returning her uid, so a test can own works or be the one who
     * favourites, reports and changes settings.
     */
    private int signIn() {
        int uid = backend.store.addUser("13800000000", "pw", "Ann").uid;
        backend.signIn(uid);
        return uid;
    }

    /**
     * Adds a second user without signing in; works owned by Bob are someone else's to Ann, which
     * decides whether the popup offers report or delete.
     */
    private int bob() {
        return backend.store.addUser("13900000000", "pw", "Bob").uid;
    }

    /** Launches the activity that from has just started, as the system would. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started activity can be taken only
        // once; a second call without a new start returns null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        backend.settle();
        return activity;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass fills in the component so callers only supply extras; settle lets the
        // activity's first requests finish before it is returned.
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        backend.settle();
        return activity;
    }

    /** The work's page, then its share button. */
    private WorkSharePopup openWorkShare(Store.Work work) {
        // WorkDetailActivity takes a list of work ids as an ArrayList extra, so even a single work
        // is wrapped in one.
        ArrayList<Integer> ids = new ArrayList<>(Collections.singletonList(work.workid));
        WorkDetailActivity page = open(WorkDetailActivity.class, new Intent().putExtra(WorkDetailActivity.EXTRA_WORK_IDS, ids));
        page.findViewById(R.id.right_btn).performClick();
        return next(page, WorkSharePopup.class);
    }

    private Store.Work addWork(int uid) {
        // A real 4x4 PNG makes the work's image decodable, which the Weibo share and the picture
        // save depend on.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return backend.store.addWork(uid, "Sunset", "{}", png.toByteArray(), 0);
    }

    private AlertDialog latestAlert() {
        // Only valid after a click that shows an AlertDialog; the cast fails if the latest dialog
        // is of another kind.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aWorkIsSharedToWechatAndWeiboWithItsTitleAndImage() {
        Store.Work work = addWork(bob());
        WorkSharePopup popup = openWorkShare(work);
        popup.findViewById(R.id.share_wechat).performClick();
        backend.settle();
        // The WeChat share is expected to carry the author's nickname as title and a link ending
        // in the work's image path.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        assertEquals("Bob", ShareAction.last.mTitle);
        assertTrue(ShareAction.last.mMedia.url.endsWith(work.pngurl));

        popup.findViewById(R.id.share_weibo).performClick();
        // The Weibo share finishes asynchronously, after its image is loaded, so the test polls
        // until the SDK records a message.
        Backend.until(() -> WeiboShareSDK.last != null);
        assertEquals("Sunset", WeiboShareSDK.last.multiMessage.textObject.text);
        assertNotNull(WeiboShareSDK.last.multiMessage.imageObject.bitmap);

        WeiboShareSDK.last = null;   // a profile has no picture: the server's placeholder goes with it
        open(ProfileSharePopup.class, new Intent().putExtra(ProfileSharePopup.EXTRA_UID, work.uid)).findViewById(R.id.share_weibo).performClick();
        Backend.until(() -> WeiboShareSDK.last != null);
        assertNotNull(WeiboShareSDK.last.multiMessage.imageObject.bitmap);
    }

    @Test
    public void aWorkIsFavouritedAndUnfavourited() {
        int me = signIn();
        Store.Work work = addWork(bob());
        // Favouriting goes through Ann's session, so the check reads her favourites on the server
        // side.
        openWorkShare(work).findViewById(R.id.favourite_work).performClick();
        backend.settle();
        assertTrue(backend.store.users.get(me).favorites.contains(work.workid));

        WorkSharePopup again = openWorkShare(work);
        // A fresh popup shows the unfavourite label, which shows that the popup reads the
        // favourite state when it opens.
        assertEquals(again.getString(R.string.unfavourite_work), ((TextView) again.findViewById(R.id.favourite_text)).getText().toString());
        again.findViewById(R.id.favourite_work).performClick();
        backend.settle();
        assertFalse(backend.store.users.get(me).favorites.contains(work.workid));
    }

    @Test
    public void aReportReachesTheServerAndAnEmptyOneIsRefused() {
        signIn();
        Store.Work work = addWork(bob());
        WorkSharePopup popup = openWorkShare(work);
        popup.findViewById(R.id.report_icon).performClick();
        // Confirming with an empty input is expected to store nothing and only show the not-empty
        // toast.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.settle();
        assertEquals(popup.getString(R.string.report_not_empty), ShadowToast.getTextOfLatestToast());

        popup.findViewById(R.id.report_icon).performClick();
        ((EditText) latestAlert().findViewById(R.id.report_input)).setText("Not mine");
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.settle();
        assertEquals("Not mine", backend.store.reports.get(0).content);
        // The report records its target as the work id written as a string.
        assertEquals(String.valueOf(work.workid), backend.store.reports.get(0).what);
    }

    @Test
    public void anOwnWorkIsDeletedFromItsPopup() {
        Store.Work work = addWork(signIn());
        WorkSharePopup popup = openWorkShare(work);
        // For the owner's own work, the report slot is relabelled delete, and confirming its
        // dialog removes the work from the store.
        assertEquals(popup.getString(R.string.delete), ((TextView) popup.findViewById(R.id.report_text)).getText().toString());
        popup.findViewById(R.id.report_icon).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.settle();
        assertFalse(backend.store.works.containsKey(work.workid));
    }

    @Test
    public void anOwnCollectionIsDismissedFromItsPopup() {
        Store.Work work = addWork(signIn());
        work.collections.add("Sea");
        // Both extras are read under literal key names; the collection belongs to the signed-in
        // owner, so its popup offers dismissal.
        PrivateCollActivity page = open(PrivateCollActivity.class, new Intent().putExtra("collectionName", "Sea").putExtra("uid", work.uid));
        page.findViewById(R.id.right_view).performClick();
        CollectionSharePopup popup = next(page, CollectionSharePopup.class);
        popup.findViewById(R.id.report_content).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.settle();
        assertTrue(work.collections.isEmpty());
        // Dismissing removes the collection name from the work and closes the popup, since the
        // collection no longer exists.
        assertTrue(popup.isFinishing());
    }

    @Test
    public void aTopicIsSentToAFriendFromItsPopup() {
        signIn();
        Store.Work work = addWork(bob());
        Store.Topic topic = backend.store.addTopic(work.uid, 1, "Seas", "text", work.workid);
        TopicCollActivity page = open(TopicCollActivity.class, new Intent().putExtra(TopicCollActivity.EXTRA_TOPIC_ID, topic.topicid));
        page.findViewById(R.id.right_view).performClick();
        TopicSharePopup popup = next(page, TopicSharePopup.class);
        popup.findViewById(R.id.send_icon).performClick();
        Intent send = shadowOf(popup).getNextStartedActivity();
        assertEquals(ShareToFriendActivity.class.getName(), send.getComponent().getClassName());
        // The friend share carries the topic id as a string together with the message type string
        // asserted on the next line.
        assertEquals(String.valueOf(topic.topicid), send.getStringExtra(ShareToFriendActivity.EXTRA_CONTENT));
        assertEquals("RC:TSTopic", send.getStringExtra(ShareToFriendActivity.EXTRA_MESSAGE_TYPE));
    }

    @Test
    public void thePictureIsSavedUnderTheNameItScans() {
        Store.Work work = addWork(bob());
        WorkSharePopup popup = openWorkShare(work);
        popup.findViewById(R.id.save_pic).performClick();
        Backend.until(() -> popup.getString(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));
        // The picture is written as ToShow_<workid>.jpg in the app's external directory, and the
        // first broadcast sent points a media scan at that exact path.
        File saved = new File(FileUtils.getAppExternalDir(), "ToShow_" + work.workid + ".jpg");
        assertTrue(saved.exists());
        Intent scan = shadowOf(popup.getApplication()).getBroadcastIntents().get(0);
        assertEquals(saved.getPath(), scan.getData().getPath());
    }

    @Test
    public void theVideoIsSavedAndAMissingVideoStopsTheProgress() {
        Store.Work work = addWork(bob());
        WorkSharePopup popup = openWorkShare(work);
        popup.findViewById(R.id.save_video).performClick();
        backend.settle();
        // No video file is on the server yet, so the download fails: a failure toast appears and
        // the progress dialog must be closed, not left showing.
        assertEquals(popup.getString(R.string.download_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Once the file exists at /videos/<workid>.mp4, the same button saves it locally as
        // <workid>.mp4.
        backend.store.putFile("/videos/" + work.workid + ".mp4", "frames".getBytes(StandardCharsets.UTF_8), "video/mp4");
        popup.findViewById(R.id.save_video).performClick();
        Backend.until(() -> popup.getString(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(FileUtils.getAppExternalDir(), work.workid + ".mp4").exists());
    }

    @Test
    public void flippingAPushSwitchIsKeptByTheServer() {
        signIn();
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        settings.findViewById(R.id.message_push).performClick();
        SwitchItemView like = (SwitchItemView) next(settings, PushActivity.class).findViewById(R.id.push_like);
        // The like switch starts on; after one click and settle, a new PushActivity must read it
        // back as off while repost stays on, so the state comes from the server, not the old view.
        assertTrue(like.isChecked());
        like.getSwitchView().performClick();
        backend.settle();

        settings.findViewById(R.id.message_push).performClick();
        PushActivity again = next(settings, PushActivity.class);
        assertFalse(((SwitchItemView) again.findViewById(R.id.push_like)).isChecked());
        assertTrue(((SwitchItemView) again.findViewById(R.id.push_repost)).isChecked());
    }

    @Test
    public void clearingTheCacheRemovesItsFiles() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        TextView size = (TextView) settings.findViewById(R.id.clear_cache).findViewById(R.id.right_text);
        // 2048 bytes / 1024 = 2.0, shown as "2.0 KB"; after clearing, the same view reads "0 B".
        assertEquals("2.0 KB", size.getText().toString());
        settings.findViewById(R.id.clear_cache).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing runs off the main thread and reports by toast, so the test waits for the toast
        // before checking the file.
        Backend.until(() -> settings.getString(R.string.clear_cache_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(junk.exists());
        assertEquals("0 B", size.getText().toString());
    }

    @Test
    public void theSettingsRowsOpenTheirPages() {
        signIn();
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        settings.findViewById(R.id.account).performClick();
        next(settings, AccountActivity.class);
        settings.findViewById(R.id.agreement).performClick();
        WebViewActivity agreement = next(settings, WebViewActivity.class);
        assertEquals("file:///android_asset/WebViewFile/agreement.html", shadowOf((WebView) agreement.findViewById(R.id.webview_wv)).getLastLoadedUrl());
        settings.findViewById(R.id.about).performClick();
        next(settings, AboutActivity.class);
        settings.findViewById(R.id.invite_friend).performClick();
        // The invite dialog lists targets; item 1 is expected to share the invite title to QQ.
        latestAlert().getListView().performItemClick(null, 1, 1);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.lastPlatform);
        assertEquals(settings.getString(R.string.invite_title), ShareAction.last.mTitle);
    }

    /** Settings' check update, its offer accepted; the download dialog once it ends. */
    private UpdateProgressDialog downloadOfferedUpdate(boolean corrupt) {
        // The release's bytes are stored as its file, so the update download can compare them with
        // the release record.
        backend.store.addRelease("2.0", "Faster brushes", "apk bytes".getBytes(StandardCharsets.UTF_8));
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        settings.findViewById(R.id.check_update).performClick();
        backend.settle();
        // Peeked before next consumes it, because receiveResult needs the original intent to match
        // the request that settings made.
        Intent offerIntent = shadowOf(settings).peekNextStartedActivity();
        UpdateDialog offer = next(settings, UpdateDialog.class);
        offer.findViewById(R.id.dialog_button_1).performClick();
        // Accepting sets the offer's result code; handing that result back to settings is what
        // makes it start the progress dialog.
        shadowOf(settings).receiveResult(offerIntent, shadowOf(offer).getResultCode(), null);
        if (corrupt) {
            // Replacing the file after the offer but before the download makes the downloaded
            // bytes differ from the release record, so the MD5 check fails.
            backend.store.putFile(backend.store.release.path, "other bytes".getBytes(StandardCharsets.UTF_8), "application/octet-stream");
        }
        UpdateProgressDialog dialog = next(settings, UpdateProgressDialog.class);
        // The progress dialog finishes itself when the download ends, whether it passed or failed.
        Backend.until(dialog::isFinishing);
        return dialog;
    }

    @Test
    public void anOfferedUpdateDownloadsAndPassesTheMd5Check() {
        UpdateProgressDialog dialog = downloadOfferedUpdate(false);
        Intent install = shadowOf(dialog).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        // On success the dialog starts the installer on a file named after the release version.
        assertTrue(install.getData().getPath().endsWith("/toshow-2.0.apk"));
    }

    @Test
    public void anUpdateWithAWrongMd5Fails() {
        UpdateProgressDialog dialog = downloadOfferedUpdate(true);
        // On a checksum mismatch no installer is started and the error toast is the only outcome.
        assertNull(shadowOf(dialog).getNextStartedActivity());
        assertEquals(dialog.getString(R.string.update_download_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageActionOpensTheWorkOnlyFromTheAppsOwnHost() {
        int me = signIn();
        Store.Work work = addWork(me);
        String url = ApiPaths.API_HOST + "pages/event";
        WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra(WebViewActivity.EXTRA_WEB_URL, url));
        WebView web = (WebView) page.findViewById(R.id.webview_wv);
        // The page is loaded with the session's phone number in the X-Token header.
        assertEquals(SessionState.phoneNumber, shadowOf(web).getLastAdditionalHttpHeaders().get("X-Token"));
        // The page's JavaScript reaches the app through the interface registered as "toshow"; the
        // test calls it directly.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("toshow");
        // The action JSON names a work of the signed-in user, so the detail page it opens can load
        // that work.
        String action = "{\"type\":\"03\",\"workId\":\"" + work.workid + "\"}";

        // While the last started page is on another host, the bridge must start nothing.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://elsewhere.example/", null);
        bridge.jSTaskAction(action);
        assertNull(shadowOf(page).peekNextStartedActivity());

        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);   // Robolectric's WebView runs no page
        bridge.jSTaskAction(action);
        WorkDetailActivity detail = next(page, WorkDetailActivity.class);
        assertNotNull(detail.findViewById(R.id.right_btn));
    }

    @Test
    public void aPaymentLinkEndsInTheUnpaidMessage() {
        signIn();
        OrderPayWebViewActivity page = open(OrderPayWebViewActivity.class,
                new Intent().putExtra(OrderPayWebViewActivity.EXTRA_WEB_URL, ApiPaths.API_HOST + "api/partner/locateordercenter"));
        WebView web = (WebView) page.findViewById(R.id.webview_wv);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "toshow://pay?payType=3&orderId=77");
        Backend.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent shown = shadowOf(page).getNextStartedActivity();
        assertEquals(MessageDialog.class.getName(), shown.getComponent().getClassName());
        // The dialog's text is passed under UpdateDialog's content key and must be the payment
        // failed message.
        assertEquals(page.getString(R.string.payment_failed), shown.getStringExtra(UpdateDialog.EXTRA_CONTENT));
    }
}
