package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page of the app's servers, shown in a plain web view and reached through the server setting.
 */
public abstract class ServerPageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(NetworkUtil.resolve(getPageUrl()));
    }

    /** The page's address as the app names it. */
    protected abstract String getPageUrl();
}
