/*
 * Title-bar browser screen that loads the URL from the start intent in an embedded WebView with
 * JavaScript enabled. Requests to toshow.com or its subdomains carry three session headers. This
 * applies both to the first load and to every link the page follows, because the client reloads
 * each navigation itself. Page script can call a bridge named "toshow" to open in-app screens, but
 * only while the current page is a toshow.com URL. Back steps through the WebView history before
 * leaving, and downloads are handed to another app.
 */
package cn.dorbevik.toshow.mainui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ActivityRouter;
import cn.dorbevik.toshow.api.BatchRepository;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.pushaction.PushActionModel;
import cn.dorbevik.toshow.share.WebSharePopup;
import cn.dorbevik.toshow.util.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class WebViewActivity extends TitleActivity{
    public static final String EXTRA_WEB_URL = "webUrl";

    private static final Pattern TOSHOW_URL_PATTERN =
            Pattern.compile("^(http|https)://([^/?#]*\\.|)toshow\\.com(/|$)");

    private ImageView progressView;
    private WebView webView;
    private BatchRepository loadTracker;
    /**
     * Written on the UI thread in onPageStarted and read by the JavaScript bridge, which WebView
     * calls on a different thread, hence volatile.
     */
    private volatile String currentPageUrl;

    /**
     * Returns false for null instead of passing it to the matcher.
     */
    private static boolean isToshowUrl(String url) {
        return url != null && TOSHOW_URL_PATTERN.matcher(url).find();
    }


    @Override
    View createContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_webview, null);
        webView = (WebView) view.findViewById(R.id.webview_wv);
        progressView = (ImageView) view.findViewById(R.id.view_progressbar);
        return view;
    }

    @Override
    void onLeftClick() {
        // The left title button acts like back: it walks the page history first and closes the
        // screen only when no earlier page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        }else {
            finish();
        }
    }

    @Override
    protected void onRightClick() {
        // Shares the URL the screen was started with, not the page currently shown.
        WebSharePopup.start(this, getIntent().getStringExtra(EXTRA_WEB_URL));
    }

    /**
     * Holds the activity weakly, so the WebView's client does not keep a finished activity
     * reachable. Each callback does nothing once the activity is gone.
     */
    private static class WeakWebViewClient extends WebViewClient {

        private WeakReference<WebViewActivity> activityRef;

         public WeakWebViewClient(WebViewActivity activity) {
             activityRef = new WeakReference<>(activity);
         }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebViewActivity activity = activityRef.get();
            if (activity != null) {
                activity.hideLoading();
                // Shows the loaded page's own title in the title bar.
                activity.setTitleText(view.getTitle());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            WebViewActivity activity = activityRef.get();
            if (activity != null) {
                // Recorded as each page starts, so the bridge checks the page now being loaded
                // rather than the previous one.
                activity.currentPageUrl = url;
                activity.showLoading();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Map<String, String> headers = new HashMap<>();
            // Session headers are only sent to toshow.com hosts
            if (Pattern.compile("^(http|https)://([^/?#]*\\.|)toshow\\.com(/|$)")
                    .matcher(url)
                    .find()) {
                headers.put("X-Version", SessionState.cityName);
                headers.put("X-Token", SessionState.phoneNumber);
                headers.put("X-Device", SessionState.userToken);
            }
            // Loading the URL here and returning true keeps every link inside this WebView and
            // lets headers be attached. A URL outside toshow.com is loaded with an empty header
            // map.
            view.loadUrl(url, headers);
            return true;
        }
    }

    /**
     * Exposed to page JavaScript under the name "toshow"; only its methods annotated with
     * JavascriptInterface are callable from the page.
     */
    public static class JsBridge {

        private WeakReference<WebViewActivity> activityRef;

        public JsBridge(WebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @JavascriptInterface
        public boolean jSTaskAction(String json) {
            WebViewActivity activity = activityRef.get();
            if (activity != null && isToshowUrl(activity.currentPageUrl)) {
                PushActionModel action = new com.google.gson.Gson().fromJson(json, PushActionModel.class);
                ActivityRouter.routeToActivity(activity, action);
            }
            return true;
        }
    }

    @SuppressLint({"setJavaScriptEnabled","AddJavascriptInterface"})
    public void setupWebView() {
        // Requires webView, which createContentView assigns, so this must run after the content
        // view is created.
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the bridge registered below to be reachable.
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(NetworkUtils.getUserAgent(this));
        webView.setWebViewClient(new WeakWebViewClient(this));
        webView.addJavascriptInterface(new JsBridge(this), "toshow");
        webView.setDownloadListener(new DownloadStartListener());
        Map<String, String> headers = new HashMap<>();
        // The extra must not be null, because Pattern.matcher throws on a null input.
        String webUrl = getIntent().getStringExtra(EXTRA_WEB_URL);
        if (Pattern.compile("^(http|https)://([^/?#]*\\.|)toshow\\.com(/|$)")
                .matcher(webUrl)
                .find()) {
            headers.put("X-Version", SessionState.cityName);
            headers.put("X-Token", SessionState.phoneNumber);
            headers.put("X-Device", SessionState.userToken);
        }
        webView.loadUrl(webUrl, headers);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentPadding(0);
        // Configures the WebView and starts the first load; loading progress and title updates
        // then arrive through WeakWebViewClient.
        setupWebView();
        setRightIcon(R.drawable.profile_more);
        loadTracker = new BatchRepository();
    }

    private void hideLoading() {
        // The progress view's background must be an AnimationDrawable, otherwise this cast throws;
        // showLoading relies on the same condition.
        AnimationDrawable anim = (AnimationDrawable) progressView.getBackground();
        anim.stop();
        progressView.setVisibility(View.GONE);
    }

    private void showLoading() {
        AnimationDrawable anim = (AnimationDrawable) progressView.getBackground();
        anim.start();
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * An inner rather than static class because it calls the activity's startActivity.
     */
    private class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            // Hands the download URL to whatever app handles ACTION_VIEW for it; the user agent,
            // disposition, MIME type and length are not used.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
