/*
 * Shows a web page inside a dialog. showAdPage inflates a layout holding a title bar, a WebView
 * and a progress spinner, wires them together, loads the URL and then shows the dialog. The
 * WebViewClient keeps http and https links inside the WebView and passes every other scheme to an
 * outside app, but only when openUrlByOutsideAPP is set; the spinner appears when a page starts
 * and hides when it finishes. Downloads go to AppDownloader only when isAvailableDownloadIfError
 * is set. onKeyDown uses the mWebView field that showAdPage sets, so Back steps through page
 * history before the dialog closes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.MaterialProgressBarCycle;
import cn.norvavio.moffice.common.beans.TitleBar;

/**
 * 广告Dialog,淘宝等(显示网页广告)
 */
public final class AdWebDialog extends CustomDialog.CustomDialogCompat {

    /**
     * Set only by showAdPage and null before the first call, which is why onKeyDown checks it
     * first.
     */
    private WebView mWebView;

    public AdWebDialog(Activity activity, int style) {
        super(activity, style);
    }

    @SuppressLint("InflateParams")
    public final void showAdPage(String url, final boolean openUrlByOutsideAPP,
                                 final boolean isAvailableDownloadIfError) {
        // A fresh view is inflated on every call, so calling showAdPage again replaces both the
        // content and mWebView.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.phone_public_social_touch_taobao_ad_page, null);
        mWebView = (WebView) view.findViewById(R.id.taobao_ad_webVi);
        TitleBar titleBar = (TitleBar) view
                .findViewById(R.id.taobao_ad_titleBar);
        WindowUtil.adjustTitlePadding(titleBar);
        // The title bar's return action closes the dialog at once, unlike the Back key, which
        // first walks back through page history.
        titleBar.setOnReturnListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
        titleBar.mClose.setVisibility(View.GONE);
        final MaterialProgressBarCycle progressBar = (MaterialProgressBarCycle) view
                .findViewById(R.id.taobao_ad_proBar);

        WebViewHelper.initWebView(mWebView);
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.toLowerCase().startsWith("http:")
                        && !url.toLowerCase().startsWith("https:")) {
                    // A failure to start the outside app, such as no activity for the scheme, is
                    // swallowed, and the link still counts as handled.
                    try {
                        if (openUrlByOutsideAPP) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            getContext().startActivity(intent);
                        }
                    } catch (Exception e) {

                    }
                    // This returns true even when openUrlByOutsideAPP is false, so non-web links
                    // are then simply dropped.
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        // When isAvailableDownloadIfError is false, download requests do nothing, and any
        // exception from the downloader is swallowed.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                try {
                    if (isAvailableDownloadIfError) {
                        AppDownloader.getInstance().download(getContext(), url);
                    }
                } catch (Exception e) {

                }
            }
        });

        // Loading begins before the view is attached and shown; onPageStarted then makes the
        // spinner visible.
        mWebView.loadUrl(url);
        setContentView(view);
        super.show();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops the WebView history. Only when there is nothing to go back to does it
        // fall through to the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
