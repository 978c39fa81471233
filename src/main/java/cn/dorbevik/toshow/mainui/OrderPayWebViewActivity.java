/*
 * Shows an order or payment page in a WebView and connects it to native payment. The URL comes
 * from EXTRA_WEB_URL, and session headers are added only for paintshop hosts. PayWebViewClient
 * drives the loading overlay, the title and the two right-hand title controls from page events. It
 * also turns "toshow" links into payService.requestNativePay calls that report to payCallback. For
 * payType 3, payCallback hands the parsed parameters to PayHelper, which answers through
 * onPaySuccess or onPayFailed. The isLoading flag, set by showLoading and cleared by hideLoading,
 * is shared by the overlay, onResume and the guard against repeated pay requests.
 */
package cn.dorbevik.toshow.mainui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.BatchRepository;
import cn.dorbevik.toshow.api3.StringResponse;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.pay.PayHelper;
import cn.dorbevik.toshow.response.payment.PaymentResponse;
import cn.dorbevik.toshow.share.DiySharePopup;
import cn.dorbevik.toshow.util.NetworkUtils;
import cn.dorbevik.toshow.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderPayWebViewActivity extends TitleActivity implements PayHelper.PayCallback{
    private ImageView progressIcon;
    private LinearLayout progressLayout;
    /**
     * True from showLoading until hideLoading. onResume uses it to restore the overlay, and
     * shouldOverrideUrlLoading ignores pay links while it is set.
     */
    private boolean isLoading=false;
    private WebView webView;

    public static final int REQUEST_CODE = 10;
    public static final String EXTRA_WEB_URL = "webUrl";
    public static final String EXTRA_SHARE_VISIBILITY = "shareVisibility";
    public static final String EXTRA_WORK_ID = "workId";
    private static final String BALANCE_URL_PATTERN = "(http|https)://(www.|)paintshop.example/diy/balance(\\?.*?|$)";

    /**
     * Read from EXTRA_WORK_ID and 0 when absent. The share button is shown or acted on only when
     * this is above 0.
     */
    private int workId;

    @Override
    View createContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_webview, null);

        webView = (WebView) contentView.findViewById(R.id.webview_wv);
        progressIcon = (ImageView)contentView.findViewById(R.id.view_progressbar);
        progressIcon.setVisibility(View.VISIBLE);
        progressLayout = (LinearLayout)contentView.findViewById(R.id.view_progressbar_layout);
        // A clickable, focusable overlay takes the touches itself, so the page underneath gets no
        // taps while loading.
        progressLayout.setFocusable(true);
        progressLayout.setClickable(true);
        // Stays hidden until showLoading.
        progressLayout.setVisibility(View.GONE);
        return contentView;
    }

    @Override
    void onLeftClick() {
        // Steps back through the page history and finishes the activity only when there is no
        // history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onRightClick() {
        // rightText is made visible only on the balance page and rightBtn only on the design page
        // (see onPageFinished), so the control that is showing decides the action. The text loads
        // the detail page with the session headers.
        if(rightText.isShown()){
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("X-Version",SessionState.cityName);
            extraHeaders.put("X-Token",SessionState.phoneNumber);
            extraHeaders.put("X-Device",SessionState.userToken);
            webView.loadUrl("https://www.paintshop.example/diy/detail",extraHeaders);
        }else if(rightBtn.isShown()){
            // A workId of 0 means no work was passed in, so there is nothing to share.
            if (workId > 0) {
                DiySharePopup.start(this, workId);
            }
        }
    }

    @SuppressLint({"setJavaScriptEnabled", "AddJavascriptInterface"})
    public void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(NetworkUtils.getUserAgent(this));
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Every load goes to the network and ignores cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only API 21 and later have this setting; older WebViews allow mixed content by
            // default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new PayWebViewClient(this));
        webView.setDownloadListener(new DownloadHandler());
        // The map stays empty for other hosts, so session values are sent only to paintshop
        // addresses.
        Map extraHeaders = new HashMap();
        String webUrl = getIntent().getStringExtra(EXTRA_WEB_URL);
        if (isPaintshopUrl(webUrl)) {
            extraHeaders.put("X-Version",SessionState.cityName);
            extraHeaders.put("X-Token",SessionState.phoneNumber);
            extraHeaders.put("X-Device",SessionState.userToken);
        }
        webView.loadUrl(webUrl, extraHeaders);
    }

    private static boolean isPaintshopUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // Locale.US keeps lowercasing free of locale-specific rules such as the Turkish dotted I.
        host = host.toLowerCase(Locale.US);
        return host.equals("paintshop.example") || host.endsWith(".paintshop.example");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opens a fresh copy of this activity on the order center page and finishes this one, so
        // going back does not return to the page that was paid on.
        if (requestCode == REQUEST_CODE) {
            Intent intent = new Intent(this, OrderPayWebViewActivity.class);
            intent.putExtra(OrderPayWebViewActivity.EXTRA_WEB_URL, ApiPaths.API_HOST+"api/partner/locateordercenter");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Static, and holds the activity only weakly, so the WebView does not keep a finished activity
     * alive. Every callback checks the reference for null.
     */
    private static class PayWebViewClient extends WebViewClient{
        private WeakReference<OrderPayWebViewActivity> activityRef;

        public PayWebViewClient(OrderPayWebViewActivity activity) {
            this.activityRef = new WeakReference<OrderPayWebViewActivity>(activity);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            OrderPayWebViewActivity activity = activityRef.get();
            if (activity != null) {
                activity.hideLoading();
                activity.setTitleText(view.getTitle());
                // Compiled again on every page finish.
                Pattern pattern = Pattern.compile(BALANCE_URL_PATTERN);
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    activity.setRightTextVisibility(View.VISIBLE);
                } else {
                    activity.setRightTextVisibility(View.INVISIBLE);
                }

                // Both controls use INVISIBLE rather than GONE, so the title bar keeps its layout
                // whichever one shows.
                if (url.startsWith("https://www.partner.example/h5/paintshop/design") && activity.workId > 0) {
                    activity.setRightVisibility(View.VISIBLE);
                } else {
                    activity.setRightVisibility(View.INVISIBLE);
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            OrderPayWebViewActivity activity = activityRef.get();
            if (activity != null) {
                // Runs for every navigation, including redirects, so the overlay covers each load
                // until onPageFinished hides it.
                activity.showLoading();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("toshow")) {
                    OrderPayWebViewActivity activity = activityRef.get();
                    if (activity != null) {
                        // While a load or payment is in progress, repeated pay taps are swallowed,
                        // so only one request is sent.
                        if (activity.isLoading) {
                            return true;
                        }
                        int payType = Integer.valueOf(uri.getQueryParameter("payType"));
                        String orderId = uri.getQueryParameter("orderId");

                        activity.showLoading();
                        activity.payService.requestNativePay(payType, orderId, activity.payCallback);
                    }
                    return true;
                } else if (uri.getScheme().equals("tel")) {
                    OrderPayWebViewActivity activity = activityRef.get();
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    activity.startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                Log.e("WebViewError", url);
            }
            // The client loads every other link itself, so each navigation to a paintshop page
            // carries the session headers again. Returning true stops the WebView from also
            // loading it without them.
            Map extraHeaders = new HashMap();
            if (isPaintshopUrl(url)) {
                extraHeaders.put("X-Version",SessionState.cityName);
                extraHeaders.put("X-Token",SessionState.phoneNumber);
                extraHeaders.put("X-Device",SessionState.userToken);
            }
            view.loadUrl(url, extraHeaders);
            return true;
        }
    }

    /**
     * An inner class, so it starts activities from this activity. Any download is handed to
     * whichever app handles ACTION_VIEW for the URL.
     */
    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Assigned at the end of onCreate and used by PayWebViewClient to request native payment.
     */
    private BatchRepository payService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentPadding(0);
        // initWebView starts loading before workId is read. workId is only checked in
        // onPageFinished, which is delivered after onCreate returns.
        initWebView();
        workId = getIntent().getIntExtra(EXTRA_WORK_ID, 0);

        setRightText(R.string.customize_detail);
        setRightIcon(R.drawable.diy_share);
        // Both right controls start hidden; onPageFinished shows the one that fits each loaded
        // URL.
        setRightTextVisibility(View.INVISIBLE);
        setRightVisibility(View.INVISIBLE);

        payService = new BatchRepository();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The overlay is hidden while paused; onResume shows it again if isLoading is still true.
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoading)
            progressLayout.setVisibility(View.VISIBLE);
        else
            progressLayout.setVisibility(View.GONE);
    }


    /**
     * A status above 0 means the request succeeded. payType 3 carries a JSON string in
     * getParameter, which is parsed into StringResponse. When its status message is 1000, the
     * overlay stays up while PayHelper runs, and onPaySuccess or onPayFailed hides it later.
     * payType 2 and every other type just hide the overlay.
     */
    private ResponseHandler<PaymentResponse> payCallback = new ResponseHandler<PaymentResponse>() {
        @Override
        protected void deliverResult(PaymentResponse response) {
            com.google.gson.Gson gson=new com.google.gson.Gson();
            if (response.getStatus() > 0) {
                switch (response.getResult().getPayType()) {
                    case 2:
                        hideLoading();
                        break;
                    case 3:
                        StringResponse weixinParams = gson.fromJson(
                                response.getResult().getParameter(), StringResponse.class);
                        if (weixinParams.getStatus().getMessage() == 1000) {
                            new PayHelper(OrderPayWebViewActivity.this, OrderPayWebViewActivity.this)
                                    .pay(weixinParams.getResult());
                        } else {
                            hideLoading();
                            ToastUtils.showToast(OrderPayWebViewActivity.this, weixinParams.getStatus().getStatus());
                        }
                        break;
                    default:
                        hideLoading();
                        break;
                }
            } else {
                // A status of 0 or less ends loading and shows the server's message.
                hideLoading();
                ToastUtils.showToast(OrderPayWebViewActivity.this, response.getMessage());
            }
        }

        @Override
        protected void deliverError(ApiError error) {
            // Hiding the overlay also clears isLoading, so pay links are accepted again.
            hideLoading();
        }
    };

    /**
     * progressIcon's background must be an AnimationDrawable, or the cast throws
     * ClassCastException.
     */
    private void showLoading() {
        ((AnimationDrawable) progressIcon.getBackground()).start();
        progressLayout.setVisibility(View.VISIBLE);
        isLoading=true;

    }
    private void hideLoading() {
        ((AnimationDrawable) progressIcon.getBackground()).stop();
        progressLayout.setVisibility(View.GONE);
        isLoading=false;
    }


    @Override
    public void onPaySuccess() {
        hideLoading();
        // The dialog is shown with REQUEST_CODE; a result arriving with that code makes
        // onActivityResult reopen the order center.
        MessageDialog.show(this, getString(R.string.payment_success),
                R.string.payment_success_title, R.drawable.dialog_success, REQUEST_CODE);
    }

    @Override
    public void onPayFailed(int failedCode, String msg) {
        // Codes 6004 and 8000 are handled as success. 5000 and 6001 show a toast, 4000 and unknown
        // codes show the failed dialog, and 6002 shows the network dialog. Every branch except
        // success then hides the overlay.
        switch (failedCode) {
            case 5000:
                ToastUtils.showToast(this,
                        getString(R.string.payment_repeated));
                break;
            case 6001:
                ToastUtils.showToast(this,
                        getString(R.string.payment_cancelled));
                break;
            case 6004:
            case 8000:
                onPaySuccess();
                // Returns early because onPaySuccess has already hidden the overlay.
                return;
            case 4000:
                MessageDialog.show(this,
                        getString(R.string.payment_failed), R.string.payment_failed_title,
                        R.drawable.dialog_failed);
                break;
            case 6002:
                MessageDialog.show(this,
                        getString(R.string.payment_network_error), R.string.payment_network_error_title,
                        R.drawable.dialog_failed);
                break;
            default:
                MessageDialog.show(this,
                        getString(R.string.payment_failed), R.string.payment_failed_title,
                        R.drawable.dialog_failed);
                break;
        }
        hideLoading();
    }
}
