/*
 * Builds a title-bar page around a single WebView: createRootView sets the view up, loads the
 * intent's URL and returns a RootView whose title comes from the intent.
 */
package cn.norvavio.moffice.main.push.explore;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvavio.moffice.main.framework.BaseTitleActivity;

import unnamed.PushExtras;
import unnamed.RootView;
import unnamed.WebViewHelper;

/**
 * Shows a pushed or linked web page (PushExtras.EXTRA_URL) under a title bar titled by
 * PushExtras.EXTRA_TITLE, else by "headline".
 */
public class PushTipsWebActivity extends BaseTitleActivity {
    @Override
    protected RootView createRootView() {
        final WebView webView = WebViewHelper.initWebView(new WebView(this));
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(PushExtras.EXTRA_URL));
        return new RootView() {
            @Override
            public View getMainView() {
                return webView;
            }

            @Override
            public String getViewTitle() {
                String title = getIntent().getStringExtra(PushExtras.EXTRA_TITLE);
                // An empty or missing EXTRA_TITLE falls back to "headline", which can itself be
                // null if the intent lacks it.
                return TextUtils.isEmpty(title) ? getIntent().getStringExtra("headline") : title;
            }
        };
    }
}
