package cn.dorbevik.toshow;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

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
import cn.dorbevik.toshow.update.UpdateResponse;
import cn.dorbevik.toshow.view.SwitchItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
