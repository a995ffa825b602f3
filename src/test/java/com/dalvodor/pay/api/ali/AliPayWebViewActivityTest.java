/*
 * Robolectric tests for the payment web screen launch whatever activity the manifest registers as
 * launcher, then take its WebView and the WebViewClient it installed. Each test calls the client's
 * callbacks directly instead of navigating. They check the WebView settings and first page, how
 * links are split between the client's own loading and the payment SDK, and that load errors are
 * logged. The SDK test waits for a log line from another thread, then drains the main looper
 * before checking the page.
 */
package com.dalvodor.pay.api.ali;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.*;

import com.dalvodor.pay.api.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AliPayWebViewActivityTest {
    /**
     * The screen's expected first page; the link tests also use it to show that a link did not
     * replace it.
     */
    private static final String ORDER_PAGE = "https://pay.shop.example/alipay.html?orderid=Ali_20210304105733994";

    private WebView webView;
    private WebViewClient client;

    /** Starts the screen as a launcher does: from the manifest's MAIN/LAUNCHER registration. */
    @Before
    public void openFromLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This is null if the manifest registers no MAIN/LAUNCHER activity, and setup then fails
        // on the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start and resume, so the layout exists and the first load has
        // been issued before any test runs.
        webView = Robolectric.buildActivity(screen, launch).setup().get().findViewById(R.id.webview_alipay_menu);
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void opensOrderPage() {
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertFalse(webView.getSettings().supportZoom());
        assertTrue(client instanceof AliPayWebViewActivity.XWebViewClient);
        assertEquals(ORDER_PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void consumesNonHttpLink() {
        // A non-http link is consumed: true comes back and nothing new is loaded.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
        assertEquals(ORDER_PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void loadsLinkTheSdkDeclines() {
        String next = "https://pay.shop.example/next.html";
        // The client loads a declined link itself and still returns true; the request overload
        // below does the same for http.
        assertTrue(client.shouldOverrideUrlLoading(webView, next));
        assertEquals(next, shadowOf(webView).getLastLoadedUrl());

        String viaRequest = "http://pay.shop.example/other.html";
        assertTrue(client.shouldOverrideUrlLoading(webView, request(viaRequest)));
        assertEquals(viaRequest, shadowOf(webView).getLastLoadedUrl());
    }

    /** The SDK takes the link and, its server being out of reach, answers unpaid with no return URL. */
    @Test
    public void handsPayLinkToSdk() throws Exception {
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://mclient.alipay.com/home/exterfaceAssign.htm"
                + "?service=alipay.wap.create.direct.pay.by.user&out_trade_no=Ali_20210304105733994"));
        // The SDK answers off the test thread, so this polls up to 200 times at 100 ms, about 20
        // seconds.
        for (int i = 0; i < 200 && !logged("===============url=======4000"); i++) {
            Thread.sleep(100);
        }
        assertTrue(logged("===============url=======4000"));
        // Runs whatever the answer queued on the main looper before the page is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ORDER_PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void logsLoadError() {
        client.onReceivedError(webView, request(ORDER_PAGE), null);
        assertTrue(logged("============onReceivedError============"));
    }

    private static boolean logged(String message) {
        // Exact match against the messages Robolectric captured under the tag mrs.
        return ShadowLog.getLogsForTag("mrs").stream().anyMatch(log -> log.msg.equals(message));
    }

    /** A subresource request: the WebViewClient hands on only main-frame errors. */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
