/*
 * Drives a splash screen that can turn into an in-app web page. The caller assigns the public view
 * fields and callbacks, then attaches the nested listeners and clients to its views. A splash
 * image click either opens the target externally or swaps to the web container and loads it, after
 * which PageWebViewClient reports the jump and calls page script. JsInvoker lets page script
 * navigate, share and switch into activity-page mode. showDialog routes shares to a chooser, a
 * plain text share or a dialog, whose result listeners toast, advance the page and log stats.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.local.home.newui.theme.ThemeActivity;
import cn.norvavio.moffice.main.push.common.JSCustomInvoke;
import cn.norvavio.moffice.main.push.find.PushFindWebActivity;
import cn.norvavio.moffice.main.push.v2.splash.NewSplahPushBean;
import cn.norvavio.moffice.main.startpage.splash.SplashView;

public final class SplashController {
	public View rootView;
	public ImageView placeholderImage;
	public WebView webView;
	public View webContainer, splashContainer;
	public SplashView splashView;
	public View skipView;
	// 记录启动页状态信息
	public NewSplahPushBean pushBean;
	/**
	 * Set only when a splash image click has a target URL and goes on to jump.
	 */
	public boolean hasClicked = false;
	// WebView中是否允许跳转到外部应用
	boolean allowJumpToApp = true;
	// WebView中是否允许下载
	boolean allowDownload = true;

	/** 上下文环境 */
	public Context mContext;
	/**
	 * Selects the "_third" variants of the jump stat names in reportJumpClick.
	 */
	private boolean fromPush;
	/**
	 * CloseClickListener and BackClickListener run onCloseAction, and SplashImageClickListener
	 * runs onJumpAction before navigating, so both must be set before those listeners fire.
	 */
	public Runnable onCloseAction, onJumpAction;

	/**
	 * Lets reportJumpClick send its stat at most once per controller, although onPageFinished
	 * fires for every finished load.
	 */
	private boolean hasJumped;
	/**
	 * Given to both the share dialog and the share panel, and called directly after a plain text
	 * share.
	 */
	private ShareDialog.ShareCallback shareCallback;

	public SplashController(Context context, boolean fromPush, ShareDialog.ShareCallback callback) {
		this.mContext = context;
		this.fromPush = fromPush;
		this.shareCallback = callback;
	}

	/**
	 * Rounds to the nearest pixel, e.g. at density 1.5, 332 dp gives 1.5 * 332 + 0.5 = 498.5,
	 * truncated to 498.
	 */
	private static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (density * dp + 0.5f);
	}

	/**
	 * Produces SHARE_PREFIX + "-" + text + url with nothing between text and url, e.g. text "A"
	 * and url "u" give SHARE_PREFIX + "-Au". An empty text becomes a fixed phrase chosen by UI
	 * language, and an empty url adds nothing.
	 */
	private static String buildShareText(String text, String url) {
		String append = "";
		if (TextUtils.isEmpty(text)) {
			if (AppConfig.uiLanguage == Language.UILanguage_chinese) {
				text = "来自Example Office的分享";
			} else {
				text = "from Example Office的分享";
			}
		}
		if (!TextUtils.isEmpty(url)) {
			append += url;
		}
		return PushExtras.SHARE_PREFIX + "-" + text + append;
	}

	synchronized void reportJumpClick(View webContainer, NewSplahPushBean bean) {
		// Loads that finish while the web container is hidden are not counted and do not use up
		// the single report; the method is synchronized together with the hasJumped check.
		if (!hasJumped && webContainer.getVisibility() == View.VISIBLE) {
			boolean onPad = DeviceUtil2.isPad(mContext);
			if (fromPush) {
				SplashStats.reportEvent(mContext, bean, onPad ? "splash_pad_jump_third" : "splash_phone_jump_third");
			} else {
				SplashStats.reportEvent(mContext, bean, onPad ? "splash_pad_jump" : "splash_phone_jump");
			}

			hasJumped = true;
		}
	}

	private ShareDialog shareDialog;

	/**
	 * Created lazily and cached, so the repeated calls in showDialog all configure one instance.
	 */
	public final ShareDialog getShareDialog() {
		if (this.shareDialog == null) {
			this.shareDialog = new ShareDialog(mContext);
			this.shareDialog.shareCallback = this.shareCallback;
			this.shareDialog.shareListener = new WechatShareListener();
		}

		return this.shareDialog;
	}

	public final void initFlashBrowser() {
		// rootView must already be assigned, or this lookup throws.
		WebView mFlashWebView = (WebView) rootView.findViewById(R.id.flash_broswer);
		WebViewHelper.initWebView(mFlashWebView);
	}

	/**
	 * 平板上按屏幕方向调整启动页布局
	 */
	public void initViews() {
		// Any failure, such as splashView or rootView still being null, is caught and leaves the
		// default layout.
		try {
			// Only large-screen pads change. Landscape fixes the splash view at 332 x 500 dp,
			// while portrait sets 50 dp bottom padding on the bottom area if it exists, keeping
			// its other paddings.
			if (DeviceUtil2.isPad(mContext) && DeviceUtil2.isLargeScreen(mContext)) {
				if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					int width = dpToPx(mContext, 332);
					int height = dpToPx(mContext, 500);
					splashView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
				} else {
					View bottom = rootView.findViewById(R.id.home_pad_splash_bottom);
					if (bottom != null) {
						int paddingBottom = dpToPx(mContext, 50);
						bottom.setPadding(bottom.getPaddingLeft(), bottom.getPaddingTop(), bottom.getPaddingRight(), paddingBottom);
					}
				}
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Bridge that page script calls into. Being an inner class, it works through the enclosing
	 * controller's context, views and share state.
	 */
	public final class JsInvoker implements JSCustomInvoke.JsCallback {

		@Override
		public final void navigateTemplate(int posType, int targetPage, String keywords, String templateId, String branchId) {
			TemplateNavigator.getInstance().navigate(mContext, posType, targetPage, keywords, templateId, branchId);
		}

		@Override
		public final void openFindPage(String title, String url) {
			Intent intent = new Intent(mContext, PushFindWebActivity.class);
			intent.putExtra(PushExtras.EXTRA_TITLE, title);
			intent.putExtra(PushExtras.EXTRA_URL, url);
			intent.putExtra("FROM_SPLASH", "FROM_SPLASH");
			mContext.startActivity(intent);
		}

		@Override
		public final void openTheme(String url) {
			Intent intent = new Intent();
			intent.setClass(mContext, ThemeActivity.class);
			intent.putExtra("FROM_SPLASH", "FROM_SPLASH");
			mContext.startActivity(intent);
		}

		@Override
		public final void share(String title, String text, String imageUrl, String url) {
			showDialog(title, text, imageUrl, url);
			// shareId is the bridge title. The share result listeners read it later to name their
			// stat events, and an empty title skips both this event and theirs.
			shareId = title;
			if (!TextUtils.isEmpty(shareId)) {
				Stats.Event info = new Stats.Event("public_activity_share_" + shareId);
				info.immediate = false;
				OfficeApp.getInstance().getStatistics().logRecord(info);
			}
		}

		@Override
		public final void startNewActivity(String activityName, String extras) {
		}

		@Override
		public final void onReady() {
		}

		@Override
		public final void onCheckedChanged(boolean checked) {
		}

		@Override
		public final void setBackUrl(String backUrl) {
		}

		@Override
		public final void openPage(String title, Bundle extras, String url) {
		}

		@Override
		public final String getAccountInfo() {
			return null;
		}

		@Override
		public final String getAppInfo() {
			return "";
		}

		@Override
		public final void onBackPressed(boolean showInterstitial) {
		}

		@Override
		public final void dataStatistics(String place, String extras) {
		}

		@Override
		public final void trackingInfo(String startPayParams) {
		}

		@Override
		public final void onSubPage(String subPageName) {
			// Only the "national" sub-page enters activity-page mode. On phones it also retitles
			// the bar, shows and wires the share button, and hides the placeholder image.
			if (!TextUtils.isEmpty(subPageName) && subPageName.equals("national")) {
				if (DeviceUtil2.isPhone(mContext)) {
					shareButton = rootView.findViewById(R.id.start_page_titlebar_sharebtn);
					TextView title = (TextView) rootView.findViewById(R.id.splash_title);
					title.setText("活动");
					shareButton.setVisibility(View.VISIBLE);
					placeholderImage.setVisibility(View.GONE);
					shareButton.setOnClickListener(new ShareButtonClickListener(SplashController.this));
				}
				// Set on every device type. It changes share routing in showDialog, toast
				// behaviour in the share listeners and the placeholder in onPageFinished.
				isActivityPage = true;
			}
		}
	}

	/**
	 * Set to true only by onSubPage; nothing in this class clears it.
	 */
	boolean isActivityPage = false;
	/**
	 * Assigned only by onSubPage on phones and null otherwise, which is why the share listeners
	 * check it before hiding it.
	 */
	View shareButton;
	private SharePanel sharePanel;
	String shareId;

	/**
	 * Lazy like getShareDialog. mContext must be an Activity, or the cast throws
	 * ClassCastException.
	 */
	private SharePanel getSharePanel() {
		if (this.sharePanel == null) {
			this.sharePanel = new SharePanel((Activity) this.mContext);
			this.sharePanel.setShareListener(new WeiboShareListener());
			this.sharePanel.setShareCallback(this.shareCallback);
		}
		return this.sharePanel;
	}

	/**
	 * Result listener attached to the share dialog. On cancel in activity-page mode it shows a
	 * long toast; on success it toasts only outside that mode, runs goOtherPage on the UI thread,
	 * hides any share button and logs a share stat suffixed with shareId.
	 */
	final class WechatShareListener implements ShareResultListener {

		@Override
		public final void onShareCancel() {
			if (isActivityPage) {
				ToastUtil.show(mContext, "分享后才能参与活动哦", Toast.LENGTH_LONG);
			}
		}

		@Override
		public final void onShareSuccess() {
			if (!isActivityPage) {
				ToastUtil.show(mContext, R.string.public_share_success, Toast.LENGTH_SHORT);
			}
			((Activity) mContext).runOnUiThread(new GoOtherPageTask(SplashController.this));
			if (shareButton != null) {
				shareButton.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(shareId)) {
				Stats.Event info = new Stats.Event("public_share_wechat_" + shareId);
				info.immediate = false;
				OfficeApp.getInstance().getStatistics().logRecord(info);
			}
		}

	}

	/**
	 * Same handling for the share panel; only the stat name prefix differs.
	 */
	final class WeiboShareListener implements ShareResultListener {

		@Override
		public final void onShareCancel() {
			if (isActivityPage) {
				ToastUtil.show(mContext, "分享后才能参与活动哦", Toast.LENGTH_LONG);
			}
		}

		@Override
		public final void onShareSuccess() {
			if (!isActivityPage) {
				ToastUtil.show(mContext, R.string.public_share_success, Toast.LENGTH_SHORT);
			}
			((Activity) mContext).runOnUiThread(new GoOtherPageTask(SplashController.this));
			if (shareButton != null) {
				shareButton.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(shareId)) {
				Stats.Event info = new Stats.Event("public_share_weibo_" + shareId);
				info.immediate = false;
				OfficeApp.getInstance().getStatistics().logRecord(info);
			}
		}
	}

	/**
	 * Stores title, text and image URL on the shared dialog first. In activity-page mode it sets
	 * the panel title to url and shows a chooser over both the dialog and the panel. Otherwise, if
	 * the availability check fails, it shares plain text and reports done through shareCallback at
	 * once; if the check passes, it shares through the dialog, creating the panel beforehand.
	 */
	void showDialog(String title, String text, String imageUrl, String url) {
		getShareDialog().setTitle(title);
		getShareDialog().setUrl(text);
		getShareDialog().desc = imageUrl;
		if (this.isActivityPage) {
			getSharePanel().setTitle(url);
			new ShareChooserDialog(mContext, getShareDialog(), getSharePanel()).show();
			return;
		}

		if (!WeChatShareChecker.isWeChatShareAvailable()) {
			// buildShareText gets title as its text and text as its url, so the message is prefix,
			// "-", title, then text.
			ShareHelper.shareText(mContext, buildShareText(title, text), null);
			if (this.shareCallback != null) {
				this.shareCallback.onShareDone();
			}
		} else {
			String shareText = buildShareText(title, text);
			ShareDialog dialog = getShareDialog();
			getSharePanel();
			ShareHelper.shareWithDialog(mContext, shareText, null, dialog);
		}
	}

	/**
	 * Tries the in-app downloader first. If that throws anything, it records jump type 2 and hands
	 * the URL to an external browsable activity instead, reporting a different stat for each
	 * route.
	 */
	void downloadApp(String url) {
		try {
			AppDownloader.getInstance().download(mContext, url);
			SplashStats.reportEvent(mContext, pushBean, DeviceUtil2.isPad(mContext) ? "splash_pad_downloadapp_system" : "splash_phone_downloadapp_system");
		} catch (Throwable t) {
			// 进入外部浏览器下载
			ReportManager.getInstance().getAdvScreen().setJumpType(2);// 跳转网址

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			mContext.startActivity(intent);
			SplashStats.reportEvent(mContext, pushBean, DeviceUtil2.isPad(mContext) ? "splash_pad_downloadapp_third" : "splash_phone_downloadapp_third");
		}
	}

	public static final class CloseClickListener implements View.OnClickListener {
		final SplashController controller;

		public CloseClickListener(SplashController controller) {
			this.controller = controller;
		}

		@Override
		public final void onClick(View v) {
			// Logs the close on the ad-screen report before running the close action;
			// BackClickListener runs the same action without that report.
			ReportManager.getInstance().getAdvScreen().onClose();
			this.controller.onCloseAction.run();
		}
	}

	static final class ShareButtonClickListener implements View.OnClickListener {
		final SplashController controller;

		ShareButtonClickListener(SplashController controller) {
			this.controller = controller;
		}

		@Override
		public final void onClick(View v) {
			// Passes the push bean's share_name as title and net_url as text, with an empty image
			// URL and url. pushBean must be set.
			this.controller.showDialog(this.controller.pushBean.share_name, this.controller.pushBean.net_url, "", "");
		}
	}

	static final class GoOtherPageTask implements Runnable {
		final SplashController controller;

		GoOtherPageTask(SplashController controller) {
			this.controller = controller;
		}

		@Override
		public final void run() {
			// Calls the page's goOtherPage function. The share listeners post this through
			// runOnUiThread, since WebView calls belong on the UI thread.
			this.controller.webView.loadUrl("javascript:goOtherPage()");
		}
	}

	static final class DownloadConfirmListener implements DialogInterface.OnClickListener {
		final SplashController controller;
		final String url;

		DownloadConfirmListener(SplashController controller, String url) {
			this.controller = controller;
			this.url = url;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// Confirms the non-Wi-Fi warning shown by PageDownloadListener. The download starts
			// before the dialog is dismissed.
			this.controller.downloadApp(this.url);
			dialog.dismiss();
		}
	}

	static final class DownloadCancelListener implements DialogInterface.OnClickListener {
		final SplashController controller;

		DownloadCancelListener(SplashController controller) {
			this.controller = controller;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	public static final class SplashImageClickListener implements View.OnClickListener {
		final SplashController controller;

		public SplashImageClickListener(SplashController controller) {
			this.controller = controller;
		}

		@Override
		public final void onClick(View v) {
			// Does nothing without a target URL. Otherwise it records click type 3 and the ad
			// name, marks hasClicked and runs onJumpAction before branching. A jump_type of
			// "browser" opens the URL externally with jump type 2; any other value swaps to the
			// web container with jump type 1. The report is sent once after either branch.
			if (this.controller.pushBean != null && !TextUtils.isEmpty(this.controller.pushBean.net_url)) {
				ReportManager.getInstance().getAdvScreen().setClickType(3);
				ReportManager.getInstance().getAdvScreen().setAdName(this.controller.pushBean._name);
				this.controller.hasClicked = true;
				this.controller.onJumpAction.run();
				if ("browser".equals(this.controller.pushBean.jump_type)) {
					BrowserLauncher.open(this.controller.mContext, this.controller.pushBean.net_url);
					ReportManager.getInstance().getAdvScreen().setJumpType(2);
				} else {
					ReportManager.getInstance().getAdvScreen().setJumpType(1);
					this.controller.splashContainer.setVisibility(View.GONE);
					this.controller.webContainer.setVisibility(View.VISIBLE);
					// The permissions are copied before loadUrl, so the WebView client and the
					// download listener see them from the first page onward.
					this.controller.allowJumpToApp = this.controller.pushBean.isAllowJumpToApp();
					this.controller.allowDownload = this.controller.pushBean.isAllowDownload();
					this.controller.webView.loadUrl(this.controller.pushBean.net_url);
				}
				ReportManager.getInstance().getAdvScreen().send();
			}
		}
	}

	public static final class BackClickListener implements View.OnClickListener {
		final SplashController controller;

		public BackClickListener(SplashController controller) {
			this.controller = controller;
		}

		@Override
		public final void onClick(View v) {
			controller.onCloseAction.run();
		}
	}

	public static final class PageWebViewClient extends WebViewClient {
		final SplashController controller;
		private final ProgressBar progBar;

		public PageWebViewClient(SplashController controller, ProgressBar progBar) {
			this.controller = controller;
			this.progBar = progBar;
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			// reportJumpClick itself skips repeats and loads that finish while the container is
			// hidden.
			this.controller.reportJumpClick(this.controller.webContainer, this.controller.pushBean);
			this.progBar.setVisibility(View.GONE);
			final SplashController splashController = this.controller;
			((Activity) splashController.mContext).runOnUiThread(new JsAppCallTask(splashController));
			// In activity-page mode the placeholder stays hidden. Otherwise it reappears when a
			// load ends, and onPageStarted hides it again.
			if (!this.controller.isActivityPage) {
				this.controller.placeholderImage.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			this.progBar.setVisibility(View.VISIBLE);
			this.controller.placeholderImage.setVisibility(View.GONE);
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handled = true;
			String lowerVersion = url.toLowerCase();
			if (!lowerVersion.startsWith("http:") && !lowerVersion.startsWith("https:")) {
				if (this.controller.allowJumpToApp) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						this.controller.mContext.startActivity(intent);
					} catch (Exception e) {
					}
				}
			} else {
				view.loadUrl(url);
				handled = true;
			}
			// true in both branches, so http(s) links are reloaded in this WebView. Other-scheme
			// links are dropped when jumping to apps is disallowed.
			return handled;
		}
	}

	public static final class PageWebChromeClient extends WebChromeClient {
		final SplashController controller;

		public PageWebChromeClient(SplashController controller) {
			this.controller = controller;
		}

		@Override
		public final void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
		}
	}

	public static final class BackKeyListener implements View.OnKeyListener {
		final SplashController controller;

		public BackKeyListener(SplashController controller) {
			this.controller = controller;
		}

		@Override
		public final boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean res = false;
			// Consumes only back key-down events while history exists. On the first page it
			// returns false, so the key passes on.
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && this.controller.webView.canGoBack()) {
				this.controller.webView.goBack();
				res = true;
			}
			return res;
		}
	}

	public static final class PageDownloadListener implements DownloadListener {
		final SplashController controller;

		public PageDownloadListener(SplashController controller) {
			this.controller = controller;
		}

		@Override
		public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			SplashController splashController;
			// With downloads disallowed, the request is ignored. With no connection it toasts; on
			// Wi-Fi it downloads at once; on any other connection it asks first, and only the
			// positive button downloads.
			if (this.controller.allowDownload) {
				splashController = this.controller;
				if (!NetworkUtil.isConnected(splashController.mContext)) {
					Toast.makeText(splashController.mContext, R.string.documentmanager_cloudfile_no_network, Toast.LENGTH_SHORT).show();
				} else if (NetworkUtil.isWifiConnected(splashController.mContext)) {
					splashController.downloadApp(url);
				} else {
					CustomDialog dialog = new CustomDialog(splashController.mContext);
					dialog.setMessageRes(R.string.home_download_no_wifi_warn);
					dialog.setPositiveButton(R.string.public_download, new DownloadConfirmListener(splashController, url));
					dialog.setNegativeButton(R.string.public_cancel, new DownloadCancelListener(splashController));
					dialog.show();
				}
			}
		}
	}

	static final class JsAppCallTask implements Runnable {
		final SplashController controller;

		JsAppCallTask(SplashController controller) {
			this.controller = controller;
		}

		@Override
		public final void run() {
			// Runs the page's jsWpsApp function. It is posted from onPageFinished after each load.
			this.controller.webView.loadUrl("javascript:jsWpsApp()");
		}
	}

	public static final class ShareIconClickListener implements View.OnClickListener {
		final SplashController controller;

		public ShareIconClickListener(SplashController controller) {
			this.controller = controller;
		}

		@Override
		public final void onClick(View v) {
			// Makes the same share call as ShareButtonClickListener, for a view the caller
			// attaches separately.
			this.controller.showDialog(this.controller.pushBean.share_name, this.controller.pushBean.net_url, "", "");
		}
	}

}
