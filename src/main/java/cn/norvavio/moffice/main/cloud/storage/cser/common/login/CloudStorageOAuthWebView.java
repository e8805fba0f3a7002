package cn.norvavio.moffice.main.cloud.storage.cser.common.login;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A cloud storage's web login: its authorize page in a web view, with a progress bar until the
 * page is shown. The page ends at the provider's callback address, which the subclass takes.
 */
public abstract class CloudStorageOAuthWebView extends FrameLayout {
    protected final WebView webView;
    private final ProgressBar progressBar;

    public CloudStorageOAuthWebView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isCallback(url)) {
                    onCallback(Uri.parse(url));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgressBar();
            }
        });
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    protected abstract String getAuthUrl();

    protected abstract boolean isCallback(String url);

    /** The login came back to the callback address with its answer. */
    protected abstract void onCallback(Uri callback);

    public void loadAuthPage() {
        progressBar.setVisibility(VISIBLE);
        webView.loadUrl(getAuthUrl());
    }

    public void reset() {
        webView.stopLoading();
        webView.clearHistory();
        dismissProgressBar();
    }

    public void dismissProgressBar() {
        progressBar.setVisibility(GONE);
    }
}
