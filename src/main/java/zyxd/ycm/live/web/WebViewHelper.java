/*
 * Applies one fixed set of WebView settings through a shared singleton; attach and setup both run
 * preload with caching off.
 */
package zyxd.ycm.live.web;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewHelper {
    /** Intent extra with the page index appended to the URL as "&g=" */
    public static final String EXTRA_INDEX = "web_type";

    private static final WebViewHelper INSTANCE = new WebViewHelper();

    public static WebViewHelper getInstance() {
        return INSTANCE;
    }

    public void attach(WebView webView) {
        preload(webView, false);
    }

    public void setup(WebView webView) {
        preload(webView, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void preload(WebView webView, boolean openCache) {
        if (webView == null) return;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A text zoom of 100 keeps page text at its own size, whatever the system font scale.
        settings.setTextZoom(100);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Compatibility mode lets an HTTPS page load some HTTP content instead of blocking all of
        // it.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // With openCache false, every load goes to the network instead of the cache.
        settings.setCacheMode(openCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }
}
