/*
 * Hosts a WebView for a push-read page, showing a progress spinner while pages load and an error
 * page with network-specific text when loading fails. The inflated main view, the error flag, the
 * loading flag and the host Activity are static, so every instance shares them and they outlive
 * any one panel. The constructor installs a WebViewClient and a JavaScript bridge named read.
 * clear removes the bridge, cookies and history and drops the host Activity. The error path casts
 * the host to PushReadWebActivity to change its title bar.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.MaterialProgressBarCycle;
import cn.norvavio.moffice.main.push.common.JSCustomInvoke;
import cn.norvavio.moffice.main.push.read.PushReadWebActivity;

/**
 * 推送的web页面panel
 *
 */
public final class PushWebPanel extends BasePanel {
    private WebView mWebView;
    private PushWebCallback callback;

    /**
     * Because this is static, a later panel reuses the view that is already inflated. resetState
     * clears it, so the next getMainView inflates a fresh one.
     */
    private static View cachedMainView;
    private View mErrorView;
    /**
     * Set by onReceivedError and cleared in clear. While it is true, goBackIfPossible refuses to
     * navigate back.
     */
    private static boolean hasError = false;
    /**
     * Each new panel replaces this value, and clear sets it to null. After that, link handling and
     * error texts skip the steps that need a host.
     */
    private static Activity hostActivity;
    /**
     * Makes the spinner appear only on the first page start after resetState, not on every later
     * navigation.
     */
    private static boolean loadingShown = false;
    private MaterialProgressBarCycle progressBar;

    /**
     * 重置状态
     */
    public static void resetState() {
        // Leaves hasError and hostActivity as they are; clear resets those itself.
        cachedMainView = null;
        loadingShown = false;
    }

    /**
     * 推送的web界面
     *
     * @param activity 宿主Activity
     */
    public PushWebPanel(Activity activity) {
        super(activity);
        // Assigned before the client is installed, because its callbacks read this static field
        // when events arrive.
        hostActivity = activity;
        // If no cached view exists, this first call to getMainView inflates the shared layout.
        this.mWebView = (WebView) getMainView().findViewById(R.id.public_questions_content);
        WebViewHelper.initWebView(this.mWebView);
        this.mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebChromeClient wvcc = new WebChromeClient();
        this.mWebView.setWebChromeClient(wvcc);
        this.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no host Activity, every URL is left to the WebView. Otherwise only http and
                // https return false and are loaded by the WebView; any other scheme returns true
                // and is not loaded.
                if (hostActivity == null) {
                    return false;
                } else {
                    if (url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:")) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    super.onPageFinished(view, url);
                    // The try/catch keeps a failure here from escaping into the WebView callback.
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    super.onPageStarted(view, url, favicon);
                    if (!loadingShown) {
                        loadingShown = true;
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // Each page start restarts a 4000 ms timer, so the spinner is hidden at most 4
                    // seconds after the latest start even if onPageFinished never arrives.
                    mWebView.removeCallbacks(hideProgressTask);
                    mWebView.postDelayed(hideProgressTask, 4000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Stored in a static flag so that back navigation stops and clear later resets
                    // the shared state.
                    hasError = true;
                    progressBar.setVisibility(View.GONE);
                    mWebView.setVisibility(View.GONE);
                    // Looked up in the shared main view on the first error only.
                    if (mErrorView == null) {
                        mErrorView = getMainView().findViewById(R.id.error_page);
                    }
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorView.findViewById(R.id.error_page_send_email).setVisibility(View.GONE);
                    if (hostActivity != null) {
                        ((PushReadWebActivity)hostActivity).getTitleBarLayout().setVisibility(View.VISIBLE);
                    }
                    if (hostActivity != null) {
                        ImageView imageView = (ImageView) mErrorView.findViewById(R.id.webview_error_img);
                        TextView textView = (TextView) mErrorView.findViewById(R.id.webview_error_text);
                        Drawable drawableTop = hostActivity.getResources().getDrawable(R.drawable.public_webview_error);
                        imageView.setBackground(drawableTop);
                        imageView.setVisibility(View.VISIBLE);
                        // When offline, the text tells airplane mode apart from other
                        // disconnections. When online, the error code goes into the report; for
                        // example, a code of -2 is reported as webPageError errorCode = -2.
                        if (!NetworkUtil.isConnected(getActivity())) {
                            if (NetworkUtil.isAirplaneMode()) {
                                textView.setText(R.string.documentmanager_cloudfile_no_network);
                            } else {
                                textView.setText(R.string.public_tips_network_error);
                            }
                            ReportManager.getInstance().getReadBook().setErrorInfo("noNetworkError");
                            ReportManager.getInstance().getReadBook().commit();

                            ((PushReadWebActivity)hostActivity).getTitleBar().getTitleView().setText(R.string.documentmanager_cloudfile_no_network);
                        } else {
                            textView.setText(hostActivity.getResources().getString(R.string.public_error_content));
                            ReportManager.getInstance().getReadBook().setErrorInfo("webPageError errorCode = " + errorCode);
                            ReportManager.getInstance().getReadBook().commit();
                            ((PushReadWebActivity)hostActivity).getTitleBar().getTitleView().setText(R.string.public_error);

                        }
                    }

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Assigned after the client is installed; the callbacks use it only once a page begins
        // loading.
        progressBar = (MaterialProgressBarCycle) getMainView().findViewById(R.id.public_frequent_circle_progressBar);
        JSCustomInvoke jsInvoke = new JSCustomInvoke();
        jsInvoke.setJsCallback(new WebJsCallback());
        // Exposes the bridge to page scripts as window.read. clear removes it under the same name.
        this.mWebView.addJavascriptInterface(jsInvoke, "read");
    }

    /**
     * web回退到上一层
     *
     * @return 是否已经处理。false,表示没有处理
     */

    public boolean goBackIfPossible() {
        // Back navigation inside the WebView is allowed only while no error page is shown. A
        // return of false tells the caller to handle back itself.
        if (mWebView.canGoBack() && !hasError) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needed because the main view is shared: it must leave any previous parent before it can be
     * added to another container.
     */
    public void detachMainView() {
        if (getMainView().getParent() != null) {
            ((ViewGroup) getMainView().getParent()).removeView(getMainView());
        }
    }

    public interface PushWebCallback {
    }

    public void clear() {
        // Shared state is reset only after an error. A page that loaded without error stays
        // cached, and its loading flag stays set for the next panel. ReadPushManager is marked as
        // not shown.
        if (hasError) {
            hasError = false;
            resetState();
            ReadPushManager.getInstance(hostActivity).setShown(false);
        }
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.clearFormData();
            mWebView.clearHistory();
            mWebView.clearSslPreferences();
            mWebView.clearMatches();
            mWebView.removeJavascriptInterface("read");
            // CookieSyncManager is created before CookieManager is used, as older Android releases
            // require. removeAllCookie clears the cookies of every WebView in the app, not only
            // this one.
            CookieSyncManager.createInstance(hostActivity);
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager != null) {
                cookieManager.removeAllCookie();
            }
            // Posted to the WebView, so the spinner is hidden on the UI thread.
            mWebView.post(hideProgressTask);
        }
        // From here on, the callbacks and the bridge take their branches for a null host.
        hostActivity = null;
    }

    /**
     * Run by both the 4000 ms timeout and clear. It hides the spinner only when it is shown, so
     * repeated runs do no harm.
     */
    Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            if (progressBar != null) {
                if (progressBar.isShown()) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public View getMainView() {
        // 主视图为静态缓存，所有实例共用
        if (cachedMainView == null) {
            // Inflated with the OfficeApp instance and no parent, not with the host Activity, so
            // the view can move between hosts.
            cachedMainView = LayoutInflater.from(OfficeApp.getInstance())
                    .inflate(R.layout.phone_public_push_tips_view, null);
            // The view returned by prepareContentView replaces the cached one, so later
            // findViewById calls search what it returns.
            cachedMainView = (ViewGroup) WindowUtil.prepareContentView(cachedMainView);
        }
        return cachedMainView;
    }

    @Override
    public int getViewTitleResId() {
        // A Chinese UI shows the frequent-title string; any other language gets the help title.
        if (AppConfig.uiLanguage == Language.UILanguage_chinese) {
            return R.string.public_frequent_title;
        } else {
            return R.string.public_help_title;
        }
    }

    final class WebJsCallback implements JSCustomInvoke.JsCallback {

        @Override
        public String getUserInfo() {
            return "";
        }

        @Override
        public void onRefresh() {

        }

        @Override
        public String getDeviceInfo() {
            return "";
        }

        @Override
        public void downloadResource(final String type, final String resId, final String deleteCache, String showToast) {

        }

        @Override
        public void onBackPressed(final boolean finish) {
            // When finish is true, the host activity is closed outright. When it is false, the
            // host runs its normal back handling.
            try {
                if (hostActivity != null) {
                    if (finish) {
                        ((PushReadWebActivity)hostActivity).finish();
                    } else {
                        ((PushReadWebActivity)hostActivity).onBackPressed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void showTextCard(int x, int y, String text, String textCard, String buttonDisturb) {
        }

        @Override
        public void copyTextCard(String textCard) {

        }

        @Override
        public void shareTextCard(String textCard) {

        }

        @Override
        public void updateTextCard(String textCard) {

        }

        @Override
        public void dataStatistics(String firstEvent, String secondEvent) {
            // Apart from back handling, this is the only bridge method that does work: it forwards
            // both event names to the app statistics.
            OfficeApp.getInstance().getStatistics().logEvent(firstEvent, secondEvent);
        }

        @Override
        public void trackingInfo(String info) {

        }

        @Override
        public void startNewActivity(String position, String adFrom) {

        }

        @Override
        public void share(String url, String content) {

        }

        @Override
        public void collect(String jsonObject, Bundle params, String collectType) {

        }

        @Override
        public void onLoginChanged(boolean isLogin) {

        }
    }

    /**
     * Page events from this load drive the spinner and error handling set up in the constructor.
     */
    public void loadUrl(String url) {
        this.mWebView.loadUrl(url);
    }
}
