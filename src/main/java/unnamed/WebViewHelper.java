package unnamed;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Prepares the app's web views: scripts and page storage on, files readable (the bundled pages
 * load from assets).
 */
public final class WebViewHelper {
    public static WebView initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        return webView;
    }
}
