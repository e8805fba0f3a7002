package cn.norvavio.moffice.main.local.home.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvavio.moffice.R;

import unnamed.NetworkUtil;

/**
 * Help and feedback: the feedback page of the app's server, reached through the server setting.
 */
public class FeedbackHomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(NetworkUtil.resolve(getString(R.string.home_feedback_url)));
    }
}
