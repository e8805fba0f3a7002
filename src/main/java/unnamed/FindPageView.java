/*
 * Shows a web page in a WebView inside a pull-to-refresh layout, with a progress indicator, an
 * error page and the host activity's title bar, and connects page scripts to native actions
 * through a bridge object named "find". The constructor wires the WebView clients, the download
 * and long-press listeners and the bridge. loadUrl records the page's host, and that host later
 * decides which links stay inside the view. The host activity, the inflated view, the error flag,
 * the back flag and the page-started flag are static, so every instance shares them until reset or
 * clear changes them. Share dialogs report to listeners that call page scripts and log events
 * keyed by the last shared title.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.MaterialProgressBarCycle;
import cn.norvavio.moffice.common.beans.swiperefreshlayout.widget.ScrollSwipeRefreshLayout;
import cn.norvavio.moffice.common.beans.swiperefreshlayout.widget.SwipeRefreshLayout;
import cn.norvavio.moffice.main.cloud.roaming.login.pad.PadQingLoginActivity;
import cn.norvavio.moffice.main.cloud.roaming.login.phone.PhoneQingLoginActivity;
import cn.norvavio.moffice.main.common.viewcontrols.ViewTitleBar;
import cn.norvavio.moffice.main.info.DeviceInfo;
import cn.norvavio.moffice.main.push.common.JSCustomInvoke;
import cn.norvavio.moffice.main.push.explore.PushTipsWebActivity;
import cn.norvavio.moffice.main.push.find.PushFindWebActivity;
import cn.norvavio.util.JSONUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Callers must construct it with a PushFindWebActivity host, because the title bar is reached by
 * casting the static activity.
 */
public final class FindPageView extends BasePanel {
    /**
     * Inflated once by getMainView and shared by all instances until reset clears it.
     */
    private static View mainView;
    /**
     * Host activity shared by all instances; clear sets it to null, and after that the callbacks
     * that check it skip their work.
     */
    static Activity activity;
    /**
     * Set when the WebView reports an error and cleared by a successful refresh or by clear; while
     * it is set, finished pages do not show the share button and goBack does not navigate.
     */
    private static boolean hasError = false;
    WebView mWebView;
    /**
     * Becomes true only when the page reports the "national" page type; it switches sharing to the
     * share sheet, suppresses success toasts and lets finished pages show the share button.
     */
    private boolean isActivityPage = false;
    private Button turnButton;
    /**
     * When false, links to other sites are consumed and nothing opens.
     */
    private boolean externalLinksEnabled = true;
    /**
     * When false, download requests from the page are ignored.
     */
    private boolean downloadsEnabled = true;
    private DownloadCallback downloadCallback;
    private PageFinishedCallback pageFinishedCallback;
    private String findTitle;
    /**
     * Set by the page through the bridge's onBackPressed and read by goBack.
     */
    private static boolean backEnabled = true;
    /**
     * Limits the centre progress bar to the first page start; refresh also sets it, so a
     * pull-to-refresh shows only the swipe spinner.
     */
    private static boolean pageStarted = false;
    /**
     * Last title passed to share; both share listeners append it to their statistics event names.
     */
    private String activityId;
    /** The site of the page that loadUrl opened. */
    private String pageHost;
    /**
     * Looked up the first time an error or a refresh needs it, and its send-email button is hidden
     * once at that lookup.
     */
    private View errorView;

    private ShareDialog shareDialog;
    /**
     * Created on first use with the Weibo listener attached, so a success from this dialog runs
     * the page's follow-up script and logs a per-activity event.
     */
    private ShareDialog getShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity);
            shareDialog.shareListener = new WeiboShareListener();
        }
        return shareDialog;
    }

    /**
     * Binds its views from the shared main view; the title bar's action and share buttons stay
     * hidden until a finished activity page without an error shows the share button.
     */
    public FindPageView(Activity hostActivity) {
        super(hostActivity);
        FindPageView.activity = hostActivity;
        mWebView = (WebView) getMainView().findViewById(R.id.public_questions_content);
        turnButton = (Button)getMainView().findViewById(R.id.turn_to_activity);
        WebViewHelper.initWebView(mWebView);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setWebChromeClient(new WebChromeClient(){


        });

        getTitleBar().getActionView().setVisibility(View.GONE);
        getTitleBar().getShareView().setVisibility(View.GONE);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    super.onPageFinished(view, url);
                    // Ends both loading indicators once the page is done, whichever of them was
                    // showing.
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    if (FindPageView.activity != null) {
                    	// Calls the page's jsWpsApp function after every finished load, including
                    	// reloads and in-page navigations.
                    	FindPageView.activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mWebView.loadUrl("javascript:jsWpsApp()");							
							}
						});
						
                        if (pageFinishedCallback != null) {
                            pageFinishedCallback.onPageFinished2();
                        }
                        // The share button appears only for activity pages that loaded without an
                        // error.
                        if (!hasError && isActivityPage) {
                            getTitleBar().getActionView().setVisibility(View.GONE);
                            getTitleBar().getShareView().setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    super.onPageStarted(view, url, favicon);
                    // The flag is static and only reset or refresh change it, so later page starts
                    // leave the centre bar as it is.
                    if (!pageStarted) {
                        pageStarted = true;
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (pageFinishedCallback != null) {
                    }
                    // Removing the pending timeout first keeps at most one queued, so each page
                    // start restarts the window: starts at 0 s and 3 s hide the indicators at 7 s,
                    // not at 4 s.
                    mWebView.removeCallbacks(timeoutRunnable);
                    mWebView.postDelayed(timeoutRunnable, 4000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    hasError = true;
                    progressBar.setVisibility(View.GONE);
                    // The error view is looked up once, and its email button is hidden at that
                    // time.
                    if (errorView == null) {
                        errorView = getMainView().findViewById(R.id.error_page);
                        errorView.findViewById(R.id.error_page_send_email).setVisibility(View.GONE);
                    }
                    errorView.setVisibility(View.VISIBLE);
                    if (activity != null) {
                        getTitleBar().getActionView().setVisibility(View.GONE);
                        getTitleBar().getShareView().setVisibility(View.GONE);
                        mWebView.setVisibility(View.GONE);
                        ImageView errorImageView = (ImageView) errorView.findViewById(R.id.webview_error_img);
                        TextView errorTextView = (TextView) errorView.findViewById(R.id.webview_error_text);
                        errorImageView.setBackground(activity.getResources().getDrawable(R.drawable.public_webview_error));
                        errorImageView.setVisibility(View.VISIBLE);
                        // Separates being offline, where airplane mode selects a different message
                        // from other disconnections, from a page error, whose code is added to the
                        // logged event.
                        if (!NetworkUtil.isConnected(getActivity())) {
                            if (NetworkUtil.isAirplaneMode()) {
                                errorTextView.setText(R.string.documentmanager_cloudfile_no_network);
                            } else {
                                errorTextView.setText(R.string.public_tips_network_error);
                            }
                            getTitleBar().setTitleText(R.string.documentmanager_cloudfile_no_network);
                            OfficeApp.getInstance().getStatistics().logEvent("public_find_error_pageview", "noNetworkError");
                        } else {
                            errorTextView.setText(activity.getResources().getString(R.string.public_error_content));
                            getTitleBar().setTitleText(R.string.public_error);
                            OfficeApp.getInstance().getStatistics().logEvent("public_find_error_pageview", "webPageError errorCode=" + errorCode);
                        }
                    }

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Without a host activity the method returns false, so the WebView loads every url
                // itself.
                if (activity != null) {

                    // Mail links go to an email app, and any failure to start one is ignored; the
                    // link never loads in the view.
                    if (url.startsWith("mailto:")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse(url));
                            view.getContext().startActivity(intent);
                        } catch (Exception e) {
                        }
                        return true;
                    }

                    // The two install page addresses, over either scheme, always open in an
                    // outside app instead of the view.
                    if (url.equals("http://office.example/pc.install/")
                            || url.equals("https://office.example/pc.install/")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        activity.startActivity(intent);
                        return true;
                    }

                    // Only pages of the find page's own site stay in this view, with its bridge;
                    // other sites open in the browser like any outside link.
                    if ((url.toLowerCase().startsWith("http:")
                            || url.toLowerCase().startsWith("https:"))
                            && TextUtils.equals(Uri.parse(url).getHost(), pageHost)) {
                        return false;
                    }
                    // With outside links disabled, the navigation is consumed and nothing opens.
                    if (!externalLinksEnabled) {
                        return true;
                    }
                    // Any other url, including non-web schemes, goes to whichever app handles
                    // ACTION_VIEW; a missing handler is ignored.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                }
                return false;
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Disabled downloads are dropped. Otherwise a registered DownloadCallback takes
                // precedence over handing the url to the browser, and a browser failure is
                // ignored.
                if (!downloadsEnabled) {
                    return;
                }
                if (downloadCallback != null) {
                    downloadCallback.onDownloadRequested(url);
                } else {
                    try {
                        BrowserLauncher.open(activity, url);
                    } catch (Exception e) {
                    }
                }
            }

        });
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        progressBar = (MaterialProgressBarCycle) getMainView().findViewById(R.id.public_frequent_circle_progressBar);
        JSCustomInvoke jsCustomInvoke = new JSCustomInvoke();
        jsCustomInvoke.setJsCallback(new FindJsCallback());
        // Page scripts reach FindJsCallback through a global object named find; clear removes this
        // interface again.
        mWebView.addJavascriptInterface(jsCustomInvoke, "find");

        swipeRefreshLayout = (ScrollSwipeRefreshLayout) getMainView().findViewById(R.id.newfind_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setColorSchemeResources(R.color.phone_public_color_swipe_refresh_layout_1,
                R.color.phone_public_color_swipe_refresh_layout_2, R.color.phone_public_color_swipe_refresh_layout_3,
                R.color.phone_public_color_swipe_refresh_layout_4);
        swipeRefreshLayout.setViewGroup(mWebView);
        // This title is restored on the title bar after a successful refresh.
        findTitle = OfficeApp.getInstance().getString(R.string.public_findnew);

    }

    /**
     * Clears the shared view and the page-started flag, so the next instance inflates a fresh view
     * and shows the centre progress bar again.
     */
    public static void reset() {
        mainView = null;
        pageStarted = false;
    }

    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved before the prefix
     * test. The separator is appended so that "/tmp/ab/x" is not taken as inside "/tmp/a"; any
     * IOException counts as outside.
     */
    private static boolean isInsideDirectory(String directory, String path) {
        try {
            String base = new File(directory).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Requires the static host to be a non-null PushFindWebActivity; after clear it is null.
     */
    private static ViewTitleBar getTitleBar() {
        return ((PushFindWebActivity) activity).getTitleBar();
    }

    private ScrollSwipeRefreshLayout swipeRefreshLayout;

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // An offline refresh only shows a toast and stops the spinner. Otherwise the error
            // page is hidden, the WebView is shown, the title and error flag are restored and the
            // page reloads.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!NetworkUtil.isConnected(getActivity())) {
                            ToastUtil.show(getActivity(), R.string.documentmanager_cloudfile_no_network, Toast.LENGTH_SHORT);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            if (errorView == null) {
                                errorView = getMainView().findViewById(R.id.error_page);
                                errorView.findViewById(R.id.error_page_send_email).setVisibility(View.GONE);
                            }
                            errorView.setVisibility(View.GONE);
                            mWebView.setVisibility(View.VISIBLE);
                            getTitleBar().setTitleText(findTitle);
                            hasError = false;
                            // Setting pageStarted makes the reload's onPageStarted leave the
                            // centre bar hidden while the swipe spinner shows progress.
                            pageStarted = true;
                            mWebView.stopLoading();
                            mWebView.reload();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            BackgroundExecutor2.getInstance().post(runnable);
        }
    };

    /**
     * Hides the loading indicators; posted with a 4 second delay when a page starts loading.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides whichever indicator is still visible when the delay ends, whether or not the
            // page has finished loading.
            if (progressBar != null && progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    public void setExternalLinksEnabled(boolean enabled) {
        externalLinksEnabled = enabled;
    }


    public void setDownloadsEnabled(boolean enabled) {
        downloadsEnabled = enabled;
    }

    /**
     * The host recorded here decides in shouldOverrideUrlLoading which links stay in the view; a
     * url without a host stores null, and then no web link stays.
     */
    public void loadUrl(String url) {
        pageHost = Uri.parse(url).getHost();
        mWebView.loadUrl(url);
    }

    /**
     * Posts to the WebView's queue and passes the number as a quoted string, so 2 becomes
     * javascript:switchSize('2'); without a WebView it does nothing.
     */
    public void setPageSize(final int pageSize) {
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:switchSize('" + pageSize + "')");
                }
            });
        }
    }

    /**
     * Once set, the callback receives every enabled download url in place of the browser.
     */
    public void setDownloadCallback(DownloadCallback callback) {
        this.downloadCallback = callback;
    }

    /**
     * The callback runs after each finished load while a host activity is set.
     */
    public void setPageFinishedCallback(PageFinishedCallback callback) {
        this.pageFinishedCallback = callback;
    }

    private ActivityShareDialog activityShareDialog;

    /**
     * Created on first use with the WeChat listener; on activity pages, share passes it together
     * with the other dialog to the share sheet.
     */
    public ActivityShareDialog getActivityShareDialog() {
        if (activityShareDialog == null) {
            activityShareDialog = new ActivityShareDialog(activity);
            activityShareDialog.listener = new WechatShareListener();
        }
        return activityShareDialog;
    }

    /**
     * Looks the button up again in the shared main view when the field is empty.
     */
    public Button getTurnButton() {
        if (turnButton == null) {
            turnButton = (Button) getMainView().findViewById(R.id.turn_to_activity);
        }
        return turnButton;
    }

    /**
     * Returns true only when it moved the WebView back in its history; every call that finds
     * backEnabled false sets it back to true.
     */
    public boolean goBack() {
        if (!backEnabled) {
            backEnabled = true;
            if (mWebView.canGoBack() && !hasError) {
                mWebView.goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * A view that already has a parent cannot be added to another one, so it is removed first; a
     * view with no parent is left alone.
     */
    public void detachMainView() {
        if (getMainView().getParent() != null) {
            ((ViewGroup) getMainView().getParent()).removeView(getMainView());
        }
    }


    /**
     * An error state also resets the shared view and marks the share state inactive. The WebView
     * is then stopped and loses its form data, history, SSL choices, search matches and bridge,
     * and CookieSyncManager is created before all cookies in the app's CookieManager are removed.
     * Posting the timeout hides any indicator still showing, and nulling the host makes later
     * callbacks skip their work.
     */
    public void clear() {
        if (hasError) {
            hasError = false;
            reset();
            ShareStateManager.getInstance(activity).setActive(false);
        }
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.clearFormData();
            mWebView.clearHistory();
            mWebView.clearSslPreferences();
            mWebView.clearMatches();
            mWebView.removeJavascriptInterface("find");
            CookieSyncManager.createInstance(activity);
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager != null) {
                cookieManager.removeAllCookie();
            }
            mWebView.post(timeoutRunnable);
        }
        activity = null;
    }

    @Override
    public View getMainView() {
        // Inflated from the application context with the phone or pad layout and kept in the
        // static field, so every instance returns the same view until reset.
        if (mainView == null) {
            OfficeApp application = OfficeApp.getInstance();
            LayoutInflater inflater = LayoutInflater.from(application);
            if (DeviceUtil2.isPhone(application)) {
                //Phone
                mainView = inflater.inflate(R.layout.phone_public_find_view, null);
            } else {
                //Pad
                mainView = inflater.inflate(R.layout.pad_public_find_view, null);
            }
            mainView = (ViewGroup) WindowUtil.prepareContentView(mainView);
        }
        return mainView;
    }

    @Override
    public int getViewTitleResId() {
        int resId;
        // A Chinese UI gets the frequent title resource, and any other language gets the help
        // title.
        if (AppConfig.uiLanguage == Language.UILanguage_chinese) {
            resId = R.string.public_frequent_title;
        } else {
            resId = R.string.public_help_title;
        }

        return resId;
    }

    private MaterialProgressBarCycle progressBar;

    /**
     * Receives calls from page scripts through the find interface; WebView invokes these methods
     * on a background thread, not the UI thread.
     */
    final class FindJsCallback implements JSCustomInvoke.JsCallback {

        /* (non-Javadoc)
         * @see cn.norvavio.moffice.main.push.common.JSCustomInvoke.JsCallback#navigateTemplate(int, int, java.lang.String, java.lang.String, java.lang.String)
         */
        @Override
        public void navigateTemplate(int type, int eventType, String host, String course, String event) {
            TemplateNavigator.getInstance().navigate(activity, type, eventType, host, course, event);
        }

        @Override
        public void handleCommand(String param) {
            try {
                if (activity != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // parseParams fills the map and returns the command that route dispatches;
                    // failures are printed and dropped, and nothing runs once the host is cleared.
                    String cmd = UrlRouter.parseParams(param, params);
                    UrlRouter.route(cmd, activity, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void startNewActivity(String title, String url) {
            try {
                // Opens the link in PushTipsWebActivity with the title as both the headline and
                // the event key; phones also request portrait orientation.
                Intent intent = new Intent(getActivity(), PushTipsWebActivity.class);
                intent.putExtra("find_detailspage_push_key", true);
                intent.putExtra(PushExtras.EXTRA_URL, url);
                intent.putExtra("headline", title);
                intent.putExtra("KEY_EVENT", title);
                if (DeviceUtil2.isPhone((Context) getActivity())) {
                    intent.putExtra("screen_orientation_portrait", true);
                }
                getActivity().startActivity(intent);
                OfficeApp.getInstance().getStatistics().logEvent("public_find_detailspage_isnovel");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void openMemberCenter(String url) {
            // One Intent serves either target. When logged in, the Runnable opens the member
            // center at its own fixed address and does not use the url argument. Otherwise the
            // argument is kept as AccountManager2's pendingUrl and the phone or pad login screen
            // opens. Every path finishes the host activity.
            final Intent intent = new Intent();
            final Runnable runn = new Runnable() {
                @Override
                public void run() {
                    intent.setClass(getActivity(), PushTipsWebActivity.class);
                    String url = "http://account.office.example/promotion/member/join-own-mc.html";
                    intent.putExtra(PushExtras.EXTRA_URL, url);
                    intent.putExtra(PushExtras.EXTRA_TITLE, getActivity().getString(R.string.documentmanager_member_center));
                    intent.putExtra("KEY_EVENT", "");
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            };
            if (AccountManager.isLoggedIn()) {
                runn.run();
            } else if (DeviceUtil2.isPhone(getActivity())) {
                intent.setClass(getActivity(), PhoneQingLoginActivity.class);
                AccountManager2.getInstance().pendingUrl = url;
                getActivity().startActivity(intent);
                getActivity().finish();
            } else {
                intent.setClass(getActivity(), PadQingLoginActivity.class);
                AccountManager2.getInstance().pendingUrl = url;
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        }

        @Override
        public void showEmailDelivered() {
            ToastUtil.show(activity, activity.getString(R.string.documentmanager_email_deliverd), Toast.LENGTH_SHORT);
        }

        @Override
        public void onEmailDelivered(boolean isShare) {
            // Both delivery notices use the same string; this one shows it only when the delivery
            // was a share.
            if (isShare) {
                ToastUtil.show(activity, activity.getString(R.string.documentmanager_email_deliverd), Toast.LENGTH_SHORT);
            }
        }

        @Override
        public String getAccountName() {
            // Returns an empty string when logged out. The login info is split on ':'; when the
            // first part contains "email", the second part is the name, so "email_login:value"
            // gives "value". Otherwise the account's username is returned.
            String userName = "";
            if (AccountManager.isLoggedIn()) {
                UserInfoParser accountInfo = AccountManager.getAccount(activity);
                String[] loginfoArrays = accountInfo.getLoginInfo().split(":");
                if (loginfoArrays[0].contains("email")) {
                    userName = loginfoArrays[1];
                } else {
                    userName = accountInfo.getUsername();
                }
            }
            return userName;
        }

        @Override
        public String getDeviceInfo() {
            // Serialises the device fields, together with the WebView's current user agent, to
            // JSON with Gson.
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.init(mActivity);
            deviceInfo.user_agent = mWebView.getSettings().getUserAgentString();
            return new Gson().toJson(deviceInfo);
        }

        @Override
        public void dataStatistics(String stag, String value) {
            OfficeApp.getInstance().getStatistics().logEvent(stag, value);
        }

        @Override
        public void onBackPressed(boolean allowed) {
            // Stores the page's choice in the shared flag that goBack reads.
            backEnabled = allowed;
        }

        @Override
        public void trackingInfo(String data) {
            try {
                // The JSON becomes an AdData stored under its clickUrl, so a later entry with the
                // same clickUrl replaces the earlier one; malformed JSON is printed and ignored.
                Type type = new TypeToken<AdData>() {
                }.getType();
                AdData adData = JSONUtil.getGson().fromJson(data, type);
                HashMap<String, AdData> trackingMap = AdTrackingStore.getInstance().getTrackingMap();
                if (trackingMap != null) {
                    trackingMap.put(adData.clickUrl, adData);
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void share(String shareTitle, String shareContent, String shareType, String itemTitle) {
            // Activity pages show a share sheet with both dialogs, using the content as the url
            // and itemTitle as the other dialog's title. Other pages send plain text made of
            // SHARE_PREFIX, a dash, the title and the content, so title "T" and content "C" give
            // SHARE_PREFIX + "-TC". A fixed, language-dependent title replaces an empty one.
            if (isActivityPage) {
                getActivityShareDialog().setTitle(shareTitle);
                getActivityShareDialog().setUrl(shareContent);
                getActivityShareDialog().shareType = shareType;
                getShareDialog().setTitle(itemTitle);
                new ShareSheet(activity, getActivityShareDialog(), getShareDialog()).show();
            } else {
                String title = shareTitle;
                if (TextUtils.isEmpty(title)) {
                    if (AppConfig.uiLanguage == Language.UILanguage_chinese) {
                        title = "\u6765\u81eaExample Office\u7684\u5206\u4eab";
                    } else {
                        title = "from Example Office";
                    }
                }
                String content = TextUtils.isEmpty(shareContent) ? "" : shareContent;
                ShareLauncher.share(activity, PushExtras.SHARE_PREFIX + "-" + title + content, null);
            }

            // activityId keeps the title even when it is empty, and an empty title logs nothing
            // here or in the share listeners.
            activityId = shareTitle;

            if (!TextUtils.isEmpty(activityId)) {
                OfficeApp.getInstance().getStatistics().logEvent("public_activity_share_" + activityId);
            }
        }

        @Override
        public void onPageType(String shareType) {
            // Only "national" changes anything: the title bar gets fixed text and a special share
            // button that calls the page's getOfficeHtmlWx, and the page is marked as an activity
            // page. Nothing in this class sets the flag back to false.
            if (!TextUtils.isEmpty(shareType) && shareType.equals("national")) {
                getTitleBar().setTitleText("\u6d3b\u52a8");
                getTitleBar().setIsNeedSpecialShare(true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:getOfficeHtmlWx()");
                            }
                        });
                    }
                });
                isActivityPage = true;
            }
        }

        @Override
        public void openFindPage(String title, String url) {
            // Opens the url with its title in a new PushFindWebActivity; ignored once the host is
            // cleared.
            if (activity != null) {
                Intent pushFindWeb = new Intent(activity, PushFindWebActivity.class);
                pushFindWeb.putExtra(PushExtras.EXTRA_URL, url);
                pushFindWeb.putExtra(PushExtras.EXTRA_TITLE, title);
                activity.startActivity(pushFindWeb);
            }
        }

        /**
         * Downloads the file at the given url into the temp directory and opens it.
         */
        @Override
        public void downloadAndOpen(String url, Bundle param, final String tempFileType) {
            final String downloadUrl = url;
            final Bundle extrasBundle = param;
            if (url != null && tempFileType != null) {
                // The temp path joins the temp directory string, the base name PathUtil takes from
                // the url's file name, and "." plus the requested type; a null url or type does
                // nothing.
                String downloadFileName = PathUtil.getFileName(url);
                String tempDirectory = OfficeApp.getInstance().getPathStorage().getTempDirectory();
                final String tempFilePath = tempDirectory
                        + PathUtil.getBaseName(downloadFileName) + "." + tempFileType;
                // A name that resolves outside the temp directory, for instance through "..",
                // stops here before any download.
                if (!isInsideDirectory(tempDirectory, tempFilePath)) {
                    return;
                }
                // The progress bar shows before the background download and hides after it.
                // doInBackground always reports true, so the file is then opened with the page's
                // bundle.
                new BitmapLoadTask() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        new NetworkUtil.Downloader(null).download(downloadUrl, tempFilePath);
                        return true;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressBar.setVisibility(View.VISIBLE);
                    }


                    @Override
                    protected void onPostExecute(Object result) {
                        super.onPostExecute((Boolean) result);
                        progressBar.setVisibility(View.GONE);
                        FileOpener.openFileWithBundle(getActivity(), tempFilePath, false, null, false, extrasBundle);
                    }
                }.execute();
            }
        }
    }

    /**
     * Handles Weibo share results. A success skips the toast on activity pages, calls the page's
     * goOtherPage, hides the share button, refreshes the task list and logs a Weibo event when an
     * activity id is set.
     */
    final class WeiboShareListener implements ShareResultListener {

        @Override
        public void onShareSuccess() {
            if (activity != null) {
                if (!isActivityPage) {
                    ToastUtil.show(activity, R.string.public_share_success, Toast.LENGTH_SHORT);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:goOtherPage()");
                    }
                });
                getTitleBar().getShareView().setVisibility(View.GONE);
                MyTasksHelper.getInstance().refresh();
                if (!TextUtils.isEmpty(activityId)) {
                    OfficeApp.getInstance().getStatistics().logEvent("public_share_weibo_" + activityId);
                }
            }
        }

        @Override
        public void onShareCancel() {
            // A cancel shows a long fixed-text toast, and only on activity pages.
            if (isActivityPage) {
                ToastUtil.show(activity, "\u5206\u4eab\u540e\u624d\u80fd\u53c2\u4e0e\u6d3b\u52a8\u54e6", Toast.LENGTH_LONG);
            }
        }

    }

    /**
     * Follows the same steps as WeiboShareListener but logs under a WeChat event name.
     */
    final class WechatShareListener implements ShareResultListener {

        @Override
        public void onShareSuccess() {
            if (activity != null) {
                if (!isActivityPage) {
                    ToastUtil.show(activity, R.string.public_share_success, Toast.LENGTH_SHORT);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:goOtherPage()");
                    }
                });
                getTitleBar().getShareView().setVisibility(View.GONE);
                MyTasksHelper.getInstance().refresh();
                if (!TextUtils.isEmpty(activityId)) {
                    OfficeApp.getInstance().getStatistics().logEvent("public_share_wechat_" + activityId);
                }
            }
        }

        @Override
        public void onShareCancel() {
            // As with Weibo, the long toast appears only on activity pages.
            if (isActivityPage) {
                ToastUtil.show(activity, "\u5206\u4eab\u540e\u624d\u80fd\u53c2\u4e0e\u6d3b\u52a8\u54e6", Toast.LENGTH_LONG);
            }
        }

    }

    /**
     * Lets the owner take over downloads: when set, onDownloadStart passes enabled urls here
     * instead of opening the browser.
     */
    public interface DownloadCallback {
        void onDownloadRequested(String url);
    }


    /**
     * Notified from onPageFinished after each finished load while a host activity is set.
     */
    public interface PageFinishedCallback {

        void onPageFinished2();

    }

}
