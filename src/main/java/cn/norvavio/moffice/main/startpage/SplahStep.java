/*
 * Runs a startup step that shows a splash image loaded by PushBeanLoader and then hands control
 * back through done(). start builds the views once, shows a hidden placeholder and schedules
 * showTask, which displays the bitmap and arms timeoutTask for the display time. SplashController
 * receives timeoutTask as its close action and readyTask as its jump action; readyTask stops the
 * timer and sets splashReady, which routes release and the back key through done. showTask,
 * timeoutTask and pushBean are shared between this object and work handed to BackgroundExecutor2,
 * and done cancels both tasks before handing on.
 */
package cn.norvavio.moffice.main.startpage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.push.common.JSCustomInvoke;
import cn.norvavio.moffice.main.push.v2.splash.NewSplahPushBean;
import cn.norvavio.moffice.main.startpage.splash.SplashView;

import unnamed.ActivityHelper;
import unnamed.AppConfig;
import unnamed.BackgroundExecutor2;
import unnamed.BaseStep;
import unnamed.DeviceUtil2;
import unnamed.DialogHelper;
import unnamed.Language;
import unnamed.PathUtil;
import unnamed.PrefKey;
import unnamed.PrefManager;
import unnamed.PushBeanLoader;
import unnamed.ReportManager;
import unnamed.ShareDialog;
import unnamed.SplashAdHelper;
import unnamed.SplashController;
import unnamed.StartContext;
import unnamed.WebViewHelper;

public final class SplahStep extends BaseStep {
    /**
     * HAD_SPLASH_WAIT_PUSH shows the placeholder frame with image and skip view hidden and waits
     * one second; SPLASH_SHOW displays the loaded bitmap and starts the display timer.
     */
    public enum SplashState {
        HAD_SPLASH_WAIT_PUSH, SPLASH_SHOW
    }

    /**
     * Registered only by non-push instances once readyTask runs; a broadcast carrying
     * SPLASH_ACTION_EXTRA true, as sent by the constructor of a push-launched instance, finishes
     * this activity.
     */
    public class MsgReceiver extends BroadcastReceiver {
        public MsgReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // finishRequested makes shouldSkipSplash true, so later tryFinish and onPause calls
            // release the splash instead of keeping it.
            if (intent != null && intent.getBooleanExtra(SPLASH_ACTION_EXTRA, false)) {
                finishRequested = true;
                mActivity.finish();
            }
        }
    }

    /**
     * While shareReturned is true, tryFinish and onPause leave the splash and its timers alone,
     * and the next onResume handles the share result.
     */
    final class ShareReturnCallback implements ShareDialog.ShareCallback {

        @Override
        public void onShareDone() {
            shareReturned = true;
        }

    }
    public SplahStep(Activity activity, StartContext context, boolean fromPushMessage) {
        super(activity, context);
        this.splashPage = new SplashController(activity, fromPushMessage, new ShareReturnCallback());
        this.fromPush = fromPushMessage;
        this.splashLoader = PushBeanLoader.create(activity);
        // A push-launched splash broadcasts the close request, which finishes the activity of any
        // non-push instance whose MsgReceiver is registered.
        if (this.fromPush) {
            Intent intent = new Intent(SplahStep.SPLASH_ACTION);
            intent.putExtra(SplahStep.SPLASH_ACTION_EXTRA, true);
            activity.sendBroadcast(intent);
        }
    }

    Runnable showTask = new Runnable() {
        public void run() {
            try {
                showSplash(SplashState.SPLASH_SHOW);
            } catch (Throwable th) {
                done();
            }
        }
    };
    boolean splashReady = false;
    /**
     * Posted as the display timer by showSplash and also run as the controller's close action;
     * removing itself first cancels a still-pending timer when the close action fires early.
     */
    Runnable timeoutTask = new Runnable() {
        public void run() {
            BackgroundExecutor2.getInstance().removeCallbacks(timeoutTask);
            // Only after readyTask has set splashReady is the flash browser reinitialized before
            // finishing.
            if (splashReady) {
                splashPage.initFlashBrowser();
            }
            done();
        }
    };
    public boolean fromPush = false;
    /**
     * Cancelling timeoutTask here stops the splash from closing by itself after the jump, and
     * splashReady switches onKeyDown and releaseSplash into their full paths.
     */
    private Runnable readyTask = new Runnable() {
        public void run() {
            if (!fromPush) {
                registerMsgReceiver();
            }
            BackgroundExecutor2.getInstance().removeCallbacks(timeoutTask);
            splashReady = true;
            DialogHelper.showDialog(mActivity);
        }
    };
    boolean shareReturned = false;
    private MsgReceiver msgReceiver;
    boolean finishRequested = false;
    SplashController splashPage;
    PushBeanLoader splashLoader;
    /**
     * Written inside the runnable that start hands to BackgroundExecutor2.execute and read by
     * showSplash and the other methods, so volatile makes that write visible across threads.
     */
    volatile NewSplahPushBean pushBean;
    /**
     * Reports an ad screen impression only when a bean exists and the user never clicked the
     * splash.
     */
    private void sendSplashStat() {
        if (pushBean != null) {
            if (!splashPage.hasClicked) {
                ReportManager.getInstance().getAdvScreen().setPageName(pushBean._name);
                ReportManager.getInstance().getAdvScreen().send();
            }
        }
    }

    /**
     * Does nothing until readyTask has set splashReady; then it unregisters MsgReceiver for
     * non-push instances, ignoring any exception from unregisterReceiver, and resets the flash
     * browser.
     */
    private void releaseSplash() {
        if (splashReady) {
           if (!fromPush && msgReceiver != null) {
                try {
                    mActivity.unregisterReceiver(msgReceiver);
                    msgReceiver = null;
                } catch (Exception e) {
                }
           }
            splashPage.initFlashBrowser();
        }
    }

    /**
     * True when a close was broadcast, the step came from a push, no bean is loaded, or the bean's
     * close_url is "1".
     */
    private boolean shouldSkipSplash() {
        return finishRequested
                || fromPush
                || pushBean == null
                || "1".equals(pushBean.close_url);
    }

    @Override
    protected boolean tryFinish() {
        // Ends the step unless a share is pending or the user clicked a splash whose jump_type is
        // empty or "webview". Example: jump_type "webview" with hasClicked true gives false, so
        // the step stays; any other jump_type finishes even after a click.
        if (!shareReturned && (shouldSkipSplash()
                || ((!fromPush && (PathUtil.isEmpty(pushBean.jump_type)
                        || "webview".equals(pushBean.jump_type))) ? !splashPage.hasClicked : true))) {
            releaseSplash();
            return true;
        }

        return false;
    }

    private void showSplash(SplashState state) {
        try {
            // Placeholder phase: the container is visible but the image and skip button stay
            // invisible until showTask fires one second later, unless the background work in start
            // reposts it sooner.
            if (state == SplashState.HAD_SPLASH_WAIT_PUSH) {
                splashPage.splashContainer.setVisibility(View.VISIBLE);
                splashPage.webContainer.setVisibility(View.GONE);
                splashPage.splashView.setVisibility(View.INVISIBLE);
                splashPage.skipView.setVisibility(View.INVISIBLE);
                BackgroundExecutor2.getInstance().postDelayed(showTask, 1000L);
            } else if (state == SplashState.SPLASH_SHOW) {
                // The refresh in start can set pushBean to null, and a bean without a bitmap
                // cannot be shown; both end the step.
                if (pushBean == null || pushBean.getBitmap() == null) {
                    done();
                } else {
                    Bitmap bmp = pushBean.getBitmap();
                    splashPage.pushBean = pushBean;
                    // Fade in the splash image and the close button if they are still hidden
                    if (splashPage.splashView.getVisibility() != View.VISIBLE) {
                        splashPage.splashView.setVisibility(View.VISIBLE);
                        splashPage.splashView.setAlpha(0.0F);
                        splashPage.splashView.animate().alpha(1.0F).setDuration(1000L).start();
                    }
                    if (splashPage.skipView.getVisibility() != View.VISIBLE) {
                        splashPage.skipView.setVisibility(View.VISIBLE);
                        splashPage.skipView.setAlpha(0.0F);
                        splashPage.skipView.animate().alpha(1.0F).setDuration(1000L).start();
                    }
                    splashPage.splashView.setImageDrawable(new BitmapDrawable(bmp));
                    pushBean.onShow();
                    splashLoader.markShown(pushBean);
                    SplashAdHelper.recordSplashShown(fromPush);
                    // splash_time counts seconds; a negative result falls back to four seconds.
                    // Example: 5 gives 5000 ms, -1 gives -1000 and becomes 4000, while 0 stays 0
                    // and fires timeoutTask at once.
                    long showTime = pushBean.splash_time * 1000;
                    if (showTime < 0) {
                        showTime = 4000;
                    }

                    BackgroundExecutor2.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            splashLoader.finish(pushBean);
                        }
                    });
                    ReportManager.getInstance().getAdvScreen().setFrom(2);
                    ReportManager.getInstance().getAdvScreen().setPageName(pushBean._name);

                    // When this timer fires, timeoutTask ends the step unless readyTask or done
                    // removed it first.
                    BackgroundExecutor2.getInstance().postDelayed(
                            timeoutTask, showTime);
                }
            } else {
                done();
            }
        } catch (Throwable th) {
            done();
        }
    }

    /**
     * Returns false when no bean loads, SplashAdHelper declines, or loading throws; start reads
     * pushBean._name without a check, so a null bean there ends the step through its catch.
     */
    public boolean loadSplashData() {
        try {
            pushBean = splashLoader.loadBean(fromPush);
            return pushBean != null && SplashAdHelper.shouldShowSplash(fromPush);
        } catch (Throwable th) {
        }
        return false;
    }

    /**
     * Shared by the constructor's broadcast and MsgReceiver's filter; the receiver reacts only
     * when the boolean extra is true.
     */
    private static final String SPLASH_ACTION = "cn.norvavio.moffice.main.startpage.SplahStep";
    private static final String SPLASH_ACTION_EXTRA = "cn.norvavio.moffice.main.startpage.SplahStep.boolean";
    public void registerMsgReceiver() {
        // The null check keeps repeated jumps from registering a second receiver; releaseSplash
        // clears the field after unregistering.
        if (msgReceiver == null) {
            msgReceiver = new MsgReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(SPLASH_ACTION);
            mActivity.registerReceiver(msgReceiver, filter);
        }
    }

    @Override
    public void done() {
        // Releases the splash, reports the impression if still unclicked, and cancels both pending
        // tasks so neither runs after the step has moved on.
        releaseSplash();
        sendSplashStat();
        BackgroundExecutor2.getInstance().removeCallbacks(showTask);
        BackgroundExecutor2.getInstance().removeCallbacks(timeoutTask);
        super.done();
    }
    @Override
    public String getType() {
        return NAME;
    }

    @Override
    public void refresh() {
    }

    @Override
    protected void onPause() {
        // While a share is in progress the pending timers are kept; otherwise both are cancelled,
        // and the splash is released only when it would be skipped anyway.
        if (!shareReturned) {
            BackgroundExecutor2.getInstance().removeCallbacks(showTask);
            BackgroundExecutor2.getInstance().removeCallbacks(timeoutTask);
            if (shouldSkipSplash()) {
                releaseSplash();
            }
        }
    }

    @Override
    protected void onResume() {
        // The flag and the stored SHARE_RESULT preference are both reset to false, so the result
        // is handled once and not again on the next resume.
        if (shareReturned) {
            splashPage.getShareDialog().handleShareResult();
            shareReturned = false;
            PrefManager.get(PrefManager.PrefType.SP).putBoolean(PrefKey.SHARE_RESULT, false);
        }
    }

    @Override
    protected boolean onKeyDown(int keyCode) {
        // Back or Escape ends the step and consumes the key once the splash is ready; before that
        // it only reports and cancels the timers, returning false so the key is not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK ||
                keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (splashReady) {
                done();
                return true;
            } else {
                sendSplashStat();
                BackgroundExecutor2.getInstance().removeCallbacks(showTask);
                BackgroundExecutor2.getInstance().removeCallbacks(timeoutTask);
            }
        }
        return false;
    }
    @Override
    public void start() {
        try {
            ActivityHelper.applyWindowFlags(mActivity);
            SplashController page = splashPage;
            // Build the splash page views only once
            if (page.rootView == null) {
                // Pads pick a landscape or portrait layout from the current orientation; phones
                // use the phone layout.
                page.rootView = LayoutInflater.from(page.mContext)
                        .inflate(DeviceUtil2.isPad(page.mContext)
                                ? page.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                                        ? R.layout.pad_home_prestart_page_landscape : R.layout.pad_home_prestart_page_portrait
                                : R.layout.phone_home_prestart_page, null);
                page.splashContainer = page.rootView.findViewById(R.id.flash_view_layout);
                page.webContainer = page.rootView.findViewById(R.id.flash_broswer_layout);
                page.splashView = (SplashView) page.rootView.findViewById(R.id.flash_view_content);
                page.initViews();
                // Any UI language other than Chinese or English uses the separate close view for
                // other languages.
                if (AppConfig.uiLanguage != Language.UILanguage_chinese && AppConfig.uiLanguage != Language.UILanguage_english) {
                    page.skipView = page.rootView.findViewById(R.id.flash_close_other_language);
                } else {
                    page.skipView = page.rootView.findViewById(R.id.flash_close);
                }
                page.webView = (WebView) page.rootView.findViewById(R.id.flash_broswer);
                page.placeholderImage = (ImageView) page.rootView.findViewById(R.id.splash_titlebar_share_icon);
                WebViewHelper.initWebView(page.webView);
                page.skipView.setOnClickListener(new SplashController.CloseClickListener(page));
                page.splashView.setClickable(true);
                page.splashView.setOnClickListener(new SplashController.SplashImageClickListener(page));
                page.rootView.findViewById(R.id.history_titlebar_backbtn).setOnClickListener(new SplashController.BackClickListener(page));
                ProgressBar progressBar = (ProgressBar) page.rootView.findViewById(R.id.flash_progressBar);
                // JavaScript is enabled and a JSCustomInvoke bridge is exposed under the name
                // "splash", passing page calls to the controller's JsInvoker.
                page.webView.getSettings().setJavaScriptEnabled(true);
                page.webView.setWebViewClient(new SplashController.PageWebViewClient(page, progressBar));
                page.webView.setWebChromeClient(new SplashController.PageWebChromeClient(page));
                page.webView.setOnKeyListener(new SplashController.BackKeyListener(page));
                page.webView.setDownloadListener(new SplashController.PageDownloadListener(page));
                JSCustomInvoke invoke = new JSCustomInvoke();
                invoke.setJsCallback(page.new JsInvoker());
                page.webView.addJavascriptInterface(invoke, "splash");
                page.placeholderImage.setOnClickListener(new SplashController.ShareIconClickListener(page));
            }
            // Rebound on every start so the controller's close and jump actions run this
            // instance's timeoutTask and readyTask.
            page.onCloseAction = timeoutTask;
            page.onJumpAction = readyTask;
            View content = page.rootView;
            mActivity.setContentView(content);
            // Throws if pushBean is null, which lands in the catch and ends the step.
            ReportManager.getInstance().getAdvScreen().setPageName(pushBean._name);

            // Prepares the bean; if it reached the server limit, the cache is cleared and a fresh
            // bean loaded and prepared. A fresh bean that is null or also limited sets pushBean to
            // null, so the delayed showTask ends the step; otherwise showTask is reposted to run
            // at once.
            BackgroundExecutor2.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    splashLoader.prepare(pushBean);
                    if (pushBean.isReachServerLimitation()) {
                        splashLoader.clearCache();
                        NewSplahPushBean bean = splashLoader.loadBean(fromPush);
                        splashLoader.prepare(bean);
                        if (bean == null || bean.isReachServerLimitation()) {
                            pushBean = null;
                        } else {
                            pushBean = bean;
                            BackgroundExecutor2.getInstance().removeCallbacks(showTask);
                            BackgroundExecutor2.getInstance().postDelayed(showTask, 0L);
                        }
                    } else {
                        BackgroundExecutor2.getInstance().removeCallbacks(showTask);
                        BackgroundExecutor2.getInstance().postDelayed(showTask, 0L);
                    }
                }
            });
            // The placeholder posts showTask after one second, so the splash still proceeds if the
            // background work has not reposted it.
            showSplash(SplashState.HAD_SPLASH_WAIT_PUSH);
        } catch (Throwable e) {
            done();
        }
    }
    /**
     * Returned by getType as this step's identifier.
     */
    public static final String NAME = "SplahStep";
}
