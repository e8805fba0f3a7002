package cn.norvavio.moffice.main.local.home.forum;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvavio.moffice.R;

import unnamed.NetworkUtil;

/**
 * The college forum: a page of the forum server, the one that the extra "forumUrl" names or else
 * the forum's home, reached through the server setting.
 */
public class ForumHomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("forumUrl");
        if (TextUtils.isEmpty(url)) {
            url = getString(R.string.public_forum_home_url);
        }
        webView.loadUrl(NetworkUtil.resolve(url));
    }
}
