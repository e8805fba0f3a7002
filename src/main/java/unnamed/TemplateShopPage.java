/*
 * Drives the template shop screen: a web view shows the shop page, loaded from the newest usable
 * downloaded package or else from bundled assets, and native views show downloaded templates or
 * user templates. viewMode selects which one is visible: 0 for web, 1 for downloaded, 2 for user.
 * getMainView must run first, since it creates the views, the adapter and the web view that the
 * other methods use. onPause and onResume clear the templateOpening latch, toggle the loader's
 * active flag and track viewing time; after a login, onResume also pushes the new session to the
 * web page.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.framework.BaseTitleActivity;
import cn.norvavio.moffice.main.local.home.newfiles.RowBackgroundGridView;
import cn.norvavio.moffice.main.local.home.newfiles.shop.TemplateJSInterface;
import cn.norvavio.util.JSONUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class TemplateShopPage extends TemplatePageBase {
    BaseTitleActivity mActivity;
    WebView mWebView;
    private String indexUrl;
    String previewUrl;
    String docType;
    AppConfig.AppId appType;
    boolean isPhone;
    private View downloadedView;
    private RowBackgroundGridView gridView;
    TemplateGridAdapter gridAdapter;
    /**
     * Snapshot of the loader's downloaded items, rebuilt by refreshDownloadedList; null until the
     * first rebuild.
     */
    List<TemplateItem> downloadedTemplates;
    boolean paused;
    /**
     * Latch that blocks repeated template opens until the next pause or resume resets it.
     */
    boolean templateOpening;
    TemplateDownloadManager templateLoader;
    private int horizontalSpacing;
    Dialog previewDialog;
    WebView previewWebView;
    TemplateJSInterface jsInterface;
    private int sidePadding;
    /**
     * Start of the current web view viewing period in milliseconds, read by reportViewTime.
     */
    private long viewStartTime;
    private int itemWidth;
    private int itemHeight;
    /**
     * 0 shows the web view, 1 the downloaded list, 2 the user templates.
     */
    private int viewMode;
    private View userTemplateView;
    private WriterTemplateHelper writerHelper;
    TemplateActionDialog actionDialog;
    /**
     * Set by the bridge before login so the next onResume pushes session data to the web page.
     */
    boolean reloadPending;

    /**
     * Maps docType to an app id and a loader kind; a docType other than doc, xls or ppt leaves
     * appType null and keeps the initial kind. The loader's change callback rebuilds the grid and
     * notifies the web page, so it relies on getMainView having created gridAdapter and mWebView.
     */
    public TemplateShopPage(BaseTitleActivity activity, String docType) {
        super(activity);
        reloadPending = false;
        viewMode = 0;
        jsInterface = new TemplateJSInterface(new TemplateJsBridge(this));
        mActivity = activity;
        this.docType = docType;
        TemplateAppKinds.AppKind kind = TemplateAppKinds.AppKind.wps;
        if ("doc".equals(this.docType)) {
            appType = AppConfig.AppId.appID_writer;
            kind = TemplateAppKinds.AppKind.wps;
        } else if ("xls".equals(this.docType)) {
            appType = AppConfig.AppId.appID_spreadsheet;
            kind = TemplateAppKinds.AppKind.et;
        } else if ("ppt".equals(this.docType)) {
            appType = AppConfig.AppId.appID_presentation;
            kind = TemplateAppKinds.AppKind.wpp;
        }
        isPhone = DeviceUtil2.isPhone((Context) activity);
        templateLoader = new TemplateDownloadManager(activity, kind);
        templateLoader.dataChangedCallback = new Runnable() {
            @Override
            public final void run() {
                refreshDownloadedList();
                notifyDownloadedUpdated();
            }
        };
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                // U+2028 and U+2029 are line terminators in JavaScript, so left raw they could end
                // the string literal early. Example: it's becomes it\'s.
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private void reportViewTime() {
        // Counts whole seconds since viewStartTime, truncated: 2.9 s logs 2, and anything under
        // one second logs nothing.
        int spend = (int) ((System.currentTimeMillis() - viewStartTime) / 1000);
        if (spend > 0) {
            if ("doc".equals(docType)) {
                OfficeApp.getInstance().getStatistics().logEvent("writer_templates_viewtime", String.valueOf(spend));
            } else if ("xls".equals(docType)) {
                OfficeApp.getInstance().getStatistics().logEvent("et_templates_viewtime", String.valueOf(spend));
            } else if ("ppt".equals(docType)) {
                OfficeApp.getInstance().getStatistics().logEvent("ppt_templates_viewtime", String.valueOf(spend));
            }
        }
    }

    private int dpToPx(int dp) {
        float scale = mActivity.getResources().getDisplayMetrics().density;
        // Adds 0.5 to round to the nearest pixel: 16 dp at density 2.0 gives 32, and 22 dp at 1.5
        // gives 33.
        return (int) ((dp * scale) + 0.5f);
    }

    int pxToDp(int px) {
        float scale = mActivity.getResources().getDisplayMetrics().density;
        // Rounds to the nearest dp: 1080 px at density 3.0 gives 360.
        return (int) ((px / scale) + 0.5f);
    }

    @Override
    public final void onScreenSizeChanged() {
        int gridWidth = DeviceUtil2.getScreenWidth((Context) mActivity);
        int numColumns = getNumColumns();
        // Lets the web page relayout with the same column count as the native grid and with the
        // screen width in dp.
        mWebView.loadUrl("javascript:appJs_switchSize(" + numColumns + ", " + pxToDp(gridWidth) + ")");
    }

    public final void openTemplate(TemplateItem item, boolean isPay) {
        // Items that need navigation start a new document of this page's type instead of going
        // through the loader.
        if (item.isNavigationRequired()) {
            TemplateNavigator.createNewDocument(mActivity, docType);
        } else {
            templateLoader.handleItem(item, isPay);
        }
    }

    @Override
    public final void relayout() {
        int gridWidth = DeviceUtil2.getScreenWidth((Context) mActivity);
        int numColumns = getNumColumns();
        // Divides the screen width, less both side paddings and the gaps between columns, evenly
        // among the columns. Example at density 3.0 with padding 48 and spacing 66: 1080 px and 2
        // columns gives (1080 - 96 - 66) / 2 = 459, and height 459 * 316 / 460 = 315. Needs
        // initSpacing to have run first, or padding and spacing are zero.
        itemWidth = ((gridWidth - ((sidePadding << 1))) - ((numColumns - 1) * horizontalSpacing)) / numColumns;
        itemHeight = (itemWidth * 316) / 460;
        gridView.setPadding(sidePadding, 0, sidePadding, 0);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setNumColumns(numColumns);
        gridAdapter.setItemSize(itemWidth, itemHeight);
        // writerHelper exists only for doc pages.
        if ("doc".equals(docType)) {
            writerHelper.setSpacing(sidePadding, itemWidth, itemHeight, horizontalSpacing);
        }
    }

    @Override
    public final void initSpacing() {
        sidePadding = dpToPx(16);
        horizontalSpacing = dpToPx(22);
    }

    @Override
    public final boolean isUserTemplateMode() {
        return this.viewMode == 2;
    }

    @Override
    public final boolean isDownloadedMode() {
        return this.viewMode == 1;
    }

    void refreshDownloadedList() {
        // Copies into a fresh list, so the snapshot the bridge reads is replaced as a whole rather
        // than changed in place.
        List<TemplateItem> items = new ArrayList<>();
        items.addAll(templateLoader.getDownloadedItems());
        downloadedTemplates = items;
        // Change notifications are off during the rebuild, so the grid redraws once at
        // notifyDataSetChanged rather than once per added item.
        gridAdapter.setNotifyOnChange(false);
        gridAdapter.clear();
        for (TemplateItem item : downloadedTemplates) {
            gridAdapter.add(item);
        }
        gridAdapter.setNotifyOnChange(true);
        gridAdapter.notifyDataSetChanged();
    }

    void sendSessionToWeb() {
        // Runs on the UI thread because it ends in a web view call. username falls back to empty
        // when there is no session or it does not parse, and account JSON is sent only for a
        // non-empty username.
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                String username = "";
                String userInfoStr = RoamingPrefs.getSessionInfo();
                if (!TextUtils.isEmpty(userInfoStr)) {
                    UserInfoParser parser = UserInfoParser.parse(userInfoStr);
                    if (parser != null) {
                        username = parser.getUsername();
                    }
                }
                if (username == null) {
                    username = "";
                }
                String accountStr = "";
                if (!TextUtils.isEmpty(username)) {
                    UserAccount account = AccountManager2.getInstance().accountStore.getAccount();
                    if (account != null) {
                        accountStr = JSONUtil.toJSONString(account);
                    }
                }
                mWebView.loadUrl("javascript:appJs_sessionCallback('" + escapeJs(username) + "', '" + escapeJs(accountStr) + "')");
            }
        });
    }

    public final void notifyDownloadedUpdated() {
        // Signals the web page that the downloaded list changed.
        mWebView.loadUrl("javascript:appJs_updateDownloadedTempalte()");
    }

    @Override
    public final View getMainView() {
        // Phone and pad use different layouts. initSpacing must come before the relayout call
        // below, which divides the width using the spacing values.
        View mainView = LayoutInflater.from(mActivity).inflate(isPhone ? R.layout.phone_documents_template_shop_layout : R.layout.pad_documents_template_shop_layout, null);
        initSpacing();
        downloadedView = mainView.findViewById(R.id.template_downloaded);
        userTemplateView = mainView.findViewById(R.id.template_usertemplate);
        gridView = (RowBackgroundGridView) mainView.findViewById(R.id.gridview);
        gridAdapter = new TemplateGridAdapter(getActivity(), isPhone);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                TemplateItem item = gridAdapter.getItem(i);
                openTemplate(item, false);
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
                TemplateItem item = gridAdapter.getItem(i);
                // Items that need navigation get no action dialog, and a long press while a dialog
                // is already showing is ignored; the press is consumed either way.
                if (!item.isNavigationRequired() && (actionDialog == null || !actionDialog.isShowing())) {
                    actionDialog = TemplateActionDialog.create(mActivity, item.filePath, appType, new Runnable() {
                        @Override
                        public final void run() {
                            refreshDownloadedList();
                            notifyDownloadedUpdated();
                        }
                    });
                    actionDialog.show();
                }
                return true;
            }
        });
        gridView.setFocusable(false);
        if ("doc".equals(docType)) {
            writerHelper = new WriterTemplateHelper(mActivity, docType, appType, mainView);
        }
        relayout();
        // Fills the cached list before the web page loads, so the bridge's getDownloadedTempalte
        // can read it.
        refreshDownloadedList();
        // Starts a download of a newer template shop package, or switches to an already downloaded one once it is due.
        TemplateCacheInfo cacheInfo = TemplateConfigStore.readCacheInfo(TemplatePaths.getCacheDir());
        TemplateConfigStore.TemplateConfigEntry configEntry = TemplateConfigStore.getConfigEntry("templateshop");
        if (configEntry != null) {
            // A download is needed when nothing is cached or the downloaded version is older than
            // the configured one. Otherwise the downloaded package becomes current only if it is
            // newer than the current one, equals the configured version, and expireTime has
            // passed. Example: current 3, downloaded 4, configured 4, after expiry gives current
            // 4, which is written back to the cache dir.
            boolean needDownload = cacheInfo == null || cacheInfo.downloadedVersion < configEntry.version;
            if (!needDownload) {
                if (cacheInfo.currentVersion < cacheInfo.downloadedVersion && cacheInfo.downloadedVersion == configEntry.version && System.currentTimeMillis() > configEntry.expireTime) {
                    cacheInfo.currentVersion = cacheInfo.downloadedVersion;
                    ObjectStore.writeObject(cacheInfo, TemplatePaths.getCacheDir());
                }
            } else if (configEntry.version > 0 && !TextUtils.isEmpty(configEntry.url)) {
                OfficeApp.getInstance();
                TemplateConfigStore.downloadTemplate(configEntry.version, configEntry.url, TemplatePaths.getCacheDir(), TemplatePaths.getVersionDir(String.valueOf(configEntry.version)));
            }
        }
        String uri = null;
        // A version directory is used only if its view/index.html exists; otherwise the bundled
        // asset copy serves both the index page and the preview page.
        if (cacheInfo != null && cacheInfo.currentVersion > 0 && cacheInfo.currentVersion > 0) {
            String dataDir = TemplatePaths.getVersionDir(String.valueOf(cacheInfo.currentVersion));
            if (new File(dataDir + "/view/index.html").exists()) {
                uri = Uri.fromFile(new File(dataDir)).toString();
            }
        }
        if (uri == null) {
            uri = "file:///android_asset/template/html";
        }
        indexUrl = uri + "/view/index.html";
        previewUrl = uri + "/view/preview.html";
        // The web view is set up once; later getMainView calls reuse it and only reload indexUrl.
        if (mWebView == null) {
            mWebView = (WebView) mainView.findViewById(R.id.template_webview);
            mWebView = WebViewHelper.initWebView(mWebView);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mWebView.getSettings().setUseWideViewPort(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DeviceUtil2.setLayerType((View) mWebView, (Paint) null);
            }
            // Exposes the bridge to the shop pages as the JavaScript object android.
            mWebView.addJavascriptInterface(jsInterface, "android");
        }
        mWebView.loadUrl(indexUrl);
        return mainView;
    }

    int getNumColumns() {
        // Landscape always uses 4 columns; portrait uses 3 on a pad and 2 on a phone.
        boolean landscape = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape) {
            return 4;
        }
        if (!isPhone) {
            return 3;
        }
        return 2;
    }

    @Override
    public final int getViewTitleResId() {
        return 0;
    }

    @Override
    public final void setUserTemplateMode(boolean userMode) {
        int mode;
        if (userMode) {
            mode = 2;
        } else {
            mode = 0;
        }
        viewMode = mode;
        // Entering user mode ends the web view viewing period and logs it; leaving restarts the
        // timer. Leaving shows the web view again and hides only the user template view.
        if (userMode) {
            reportViewTime();
            mActivity.getTitleBar().setTitleText(R.string.public_usertemplate_title);
            mWebView.setVisibility(View.GONE);
            userTemplateView.setVisibility(View.VISIBLE);
            return;
        }
        viewStartTime = System.currentTimeMillis();
        mWebView.setVisibility(View.VISIBLE);
        userTemplateView.setVisibility(View.GONE);
    }

    @Override
    public final void setRecentMode(boolean on) {
        int mode;
        if (on) {
            mode = 1;
        } else {
            mode = 0;
        }
        viewMode = mode;
        // Follows the same timing rules as setUserTemplateMode; entering also hides the title
        // bar's more button.
        if (on) {
            reportViewTime();
            mActivity.getTitleBar().setTitleText(R.string.public_fontname_recent);
            mActivity.getTitleBar().setIsNeedMoreBtn(false, null);
            mWebView.setVisibility(View.GONE);
            downloadedView.setVisibility(View.VISIBLE);
            return;
        }
        viewStartTime = System.currentTimeMillis();
        mWebView.setVisibility(View.VISIBLE);
        downloadedView.setVisibility(View.GONE);
    }

    @Override
    public final void onPause() {
        paused = true;
        templateOpening = false;
        // View time is logged here only in web mode, since switching to another mode already
        // logged it when leaving mode 0.
        if (viewMode == 0) {
            reportViewTime();
        }
        if (templateLoader != null) {
            // Marks the loader as in the background; onResume sets it back to active.
            templateLoader.active = false;
        }
    }

    @Override
    public final void onResume() {
        paused = false;
        templateOpening = false;
        viewStartTime = System.currentTimeMillis();
        // After a login started from the web page, the session and then the reload callback are
        // queued on the UI thread in that order. The flag is then cleared, so this happens once
        // per login.
        if (reloadPending) {
            sendSessionToWeb();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    String curUsername = "";
                    String userInfoStr = RoamingPrefs.getSessionInfo();
                    if (!TextUtils.isEmpty(userInfoStr)) {
                        UserInfoParser parser = UserInfoParser.parse(userInfoStr);
                        if (parser != null) {
                            curUsername = parser.getUsername();
                        }
                    }
                    if (curUsername == null) {
                        curUsername = "";
                    }
                    mWebView.loadUrl("javascript:appJs_reloadCallback('" + escapeJs(curUsername) + "')");
                }
            });
            reloadPending = false;
        }
        if (templateLoader != null) {
            templateLoader.active = true;
        }
        // Only doc pages create a writerHelper, so only they refresh it.
        if ("doc".equals(docType)) {
            writerHelper.refresh();
        }
    }
}
