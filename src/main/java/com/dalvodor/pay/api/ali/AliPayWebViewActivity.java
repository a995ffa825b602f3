/*
 * Shows an Alipay web checkout page in a WebView and hands its navigations to the Alipay SDK.
 * onCreate sets the layout, then initViews looks up the WebView and initData configures it,
 * installs XWebViewClient and loads the payment page, so initViews must run before initData. For
 * each http(s) navigation, PayTask decides whether the SDK takes it over as a native payment. If
 * the SDK does not, the WebView loads the URL itself. When a payment reports a non-empty return
 * URL, that page is loaded back into the WebView on the UI thread.
 */
package com.dalvodor.pay.api.ali;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.dalvodor.pay.api.R;

/**
 * 支付宝h5支付
 *
 */
public class AliPayWebViewActivity extends Activity {
    /**
     * Null until initViews runs; every later call in this class goes through it.
     */
    private WebView webview_alipay_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("mrs","=========AliPayWebViewActivity========");
        setContentView(R.layout.activity_alpaywebview_layout);
        initViews();
        initData();
    }

    public void initViews() {
        webview_alipay_menu = findViewById(R.id.webview_alipay_menu);
    }

    public void initData() {

         WebSettings webSettings = webview_alipay_menu.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webview_alipay_menu.requestFocus();
        // The client is installed before the first load, so links followed from the payment page
        // pass through XWebViewClient.
        webview_alipay_menu.setWebViewClient(new XWebViewClient());
        webview_alipay_menu.loadUrl("https://pay.shop.example/alipay.html?orderid=Ali_20210304105733994");
    }


    public class XWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d("mrs", "============onReceivedError============");
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d("mrs", "============shouldOverrideUrlLoading1============");
            // Falls back to the default handling, which in the platform WebViewClient forwards to
            // the String overload below.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            Log.d("mrs", "============url============" + url);
            // A URL with any other scheme is dropped: returning true marks it as handled, so the
            // WebView loads nothing.
            if (!(url.startsWith("http") || url.startsWith("https"))) {
                return true;
            }
            PayTask task = new PayTask(AliPayWebViewActivity.this);
            // The second argument asks the SDK to show its loading UI. The callback posts to the
            // UI thread because WebView methods must be called there.
            boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(final H5PayResultModel result) {
                    // 支付结果返回
                    String reUrl = result.getReturnUrl();
                    Log.d("mrs", "===============url=======" + result.getResultCode());
                    Log.d("mrs", "===============url=======" + result.getReturnUrl());
                    if (!TextUtils.isEmpty(reUrl)) {
                        Log.d("mrs", "===============url=======" + reUrl);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.loadUrl(reUrl);
                            }
                        });
                    }
                }
            });
            // Either way this method returns true, since a URL the SDK did not take is loaded
            // explicitly here instead of by the WebView's default navigation.
            if (!isIntercepted) {
                view.loadUrl(url);
            }
            return true;
        }

    }
}
