/*
 * Hosts the tablet home screen: a static-toolbar menu drawer with left and right containers, a
 * fragment host that picks which home page to show, and hooks into app-wide language, push,
 * permission and scheduled-task handling. Launch intents flow from onCreate or onNewIntent into
 * handleLaunchIntent. In force-login mode, when DocumentWatcher is not ready, they wait in
 * deferredIntentPending until onResume. Each onResume calls switchHomeFragment, which takes a page
 * tag from saved state, a push payload or an intent extra, or else derives one from login and
 * roaming state. exitState ties onKeyDown, onStop and onWindowFocusChanged together to decide
 * which startup work reruns when focus returns.
 */
package cn.norvavio.moffice.main.local.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CountDisplayTimeActivity;
import cn.norvavio.moffice.common.beans.menudrawer.MenuDrawer;
import cn.norvavio.moffice.common.beans.menudrawer.TopbarStaticDrawer;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.main.framework.BaseActivity;
import cn.norvavio.moffice.main.framework.pad.fragment.AbsFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AutoUpdateTask;
import unnamed.BackgroundExecutor;
import unnamed.BackgroundExecutor2;
import unnamed.BackgroundTaskManager;
import unnamed.DeviceUtil2;
import unnamed.DocumentWatcher;
import unnamed.DialogUtil;
import unnamed.EventType;
import unnamed.ExitHelper;
import unnamed.ExitState;
import unnamed.ExternalResourceHelper;
import unnamed.FlowTipView;
import unnamed.HomeEventListener;
import unnamed.HomeLauncher;
import unnamed.HomeLoadingView;
import unnamed.HomeMorePopup;
import unnamed.HomeNavigator;
import unnamed.HomeStateHelper;
import unnamed.IntentTask;
import unnamed.LocaleHelper;
import unnamed.MorePopupHelper;
import unnamed.ModelChecker;
import unnamed.MenuSizeHelper;
import unnamed.DrawerPosition;
import unnamed.PageLifeManager;
import unnamed.ActivityLifecycle;
import unnamed.PermissionHelper;
import unnamed.PopularizeHelper;
import unnamed.PrefKey;
import unnamed.PrefManager;
import unnamed.ProgressBarHelper;
import unnamed.PushFindHelper;
import unnamed.PushHelper;
import unnamed.PushPayloadUtil;
import unnamed.RatingHelper;
import unnamed.ReportManager;
import unnamed.AnalyticsManager;
import unnamed.AccountManager;
import unnamed.AccountManager3;
import unnamed.AdPolicy;
import unnamed.RecentFileStore;
import unnamed.RecentRecordState;
import unnamed.ScreenModeHelper;
import unnamed.RoamingTagUtil;
import unnamed.SdkInfo;
import unnamed.TaskScheduler;
import unnamed.ThemeHelper;
import unnamed.TitleBarManager;
import unnamed.AppStartup;
import unnamed.AppLifecycle;
import unnamed.WidgetHelper;
import unnamed.WindowUtil;

public class PadHomeActivity extends CountDisplayTimeActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Last orientation handed to the fragment host; each new configuration is compared against it
     * so the host is only updated when the orientation actually changes.
     */
    private int mOrientation;
    protected RoamingTagUtil homeFragmentHost = null;
    private TitleBarManager titleBarManager;

    /**
     * Moves from FIRST_START to NORMAL on first focus, to EXITING when exit is confirmed, from
     * EXITING to AFTER_EXIT in onStop, and from AFTER_EXIT back to NORMAL on the next focus.
     */
    ExitState exitState = ExitState.FIRST_START;
    private ActivityLifecycle mActivityLife;
    private PageLifeManager pageLifeManager;
    private MorePopupHelper morePopupHelper;
    private PopularizeHelper configManager;
    private FlowTipView flowTipView = null;
    private HomeLoadingView homeLoadingView;
    /**
     * Registered in onCreate and unregistered in onDestroy, both only in multi-language builds.
     */
    private killAllReceiver killReceiver;
    /**
     * Created lazily by getResources and kept in step with configuration changes by
     * onConfigurationChanged.
     */
    private ResourcesWrapper resourcesWrapper;

    /**
     * Each push intent task started by handleLaunchIntent stays here until onDestroy cancels them
     * all and clears the list.
     */
    private final ArrayList<IntentTask> pendingTasks = new ArrayList<IntentTask>();
    /**
     * Set when a launch intent arrives in force-login mode before DocumentWatcher is ready;
     * onResume replays the intent once it reports ready.
     */
    private boolean deferredIntentPending = false;
    private ProgressBarHelper progressBarHelper;
    /**
     * Set by onCreate or onNewIntent for push intents and consumed by the next switchHomeFragment,
     * which then reads the push payload instead of the tag extra.
     */
    private boolean checkPushIntent = false;
    /**
     * Page tag restored from the saved state bundle; switchHomeFragment uses it once, ahead of
     * every other source, then clears it.
     */
    private String pendingFragmentTag = null;

    /**
     * Resources that look strings up through ExternalResourceHelper first and fall back to the
     * stock resources whenever that lookup throws; getResources returns it only when an explicit
     * non-system language applies.
     */
    public final class ResourcesWrapper
            extends Resources {
        public ResourcesWrapper(AssetManager assets,
                DisplayMetrics metrics, Configuration config) {
            super(assets, metrics, config);
        }

        /**
         * Any exception, not only NotFoundException, triggers the fallback to the packaged string
         * with the same id.
         */
        public final String getString(int id) throws Resources.NotFoundException {
            String text = null;
            try {
                text = ExternalResourceHelper.getString(getBaseContext(), id);
            } catch (Exception e) {
                text = super.getString(id);
            }
            return text;
        }

        public final String[] getStringArray(int id) throws Resources.NotFoundException {
            String[] texts = null;
            try {
                texts = ExternalResourceHelper.getStringArray(getBaseContext(), id);
            } catch (Exception e) {
                texts = super.getStringArray(id);
            }
            return texts;
        }

        /**
         * Reads through ExternalResourceHelper.getString, so the result is a plain String; only
         * the fallback super.getText can return styled text.
         */
        public final CharSequence getText(int id) throws Resources.NotFoundException {
            CharSequence text = null;
            try {
                text = ExternalResourceHelper.getString(getBaseContext(), id);
            } catch (Exception e) {
                text = super.getText(id);
            }
            return text;
        }
    }

    /**
     * When the kill request arrives, finishes this activity and ends the whole process.
     */
    public class killAllReceiver
            extends BroadcastReceiver {
        public killAllReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            String killFlag = intent.getStringExtra("KillHomeActivity");
            // The broadcast action alone is not enough; the extra must be exactly "YES", and a
            // missing extra is ignored.
            if ((killFlag == null) || (!killFlag.equals("YES")))
                return;
            // The killed flag is set first, then super.finish runs, and killProcess and
            // System.exit end the process.
            OfficeApp.getInstance().setKilled(true);
            PadHomeActivity.super.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * The stock resources serve four cases: builds without multi-language support, users following
     * the system language with no explicit setting, plugin mode and third-party mode. All other
     * cases get the shared wrapper.
     */
    public Resources getResources() {
        Resources res;
        if ((!VersionManager.isMultiLanguage())
                || ((OfficeApp.getInstance().followSystemLanguage) && (TextUtils.isEmpty(OfficeApp.getInstance().languageSetting)))
                || (OfficeApp.getInstance().isPluginMode) || (OfficeApp.getInstance().isThirdPartyMode)) {
            res = super.getResources();
        } else {
            // Built once from the stock assets, metrics and configuration, so later calls reuse
            // the same wrapper.
            if (this.resourcesWrapper == null)
                this.resourcesWrapper = new ResourcesWrapper(super.getAssets(),
                        super.getResources().getDisplayMetrics(), super.getResources()
                        .getConfiguration());
            res = this.resourcesWrapper;
        }
        return res;
    }

    /**
     * Only request code 16384 returning RESULT_OK with settings result 16385 acts, switching to
     * ".default" with ".OpenFragment" passed along; every combination ends in the superclass call.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 16384:
                switch (resultCode) {
                    case RESULT_OK:
                        // A missing extra yields -1, which matches no case.
                        int settingsResult = data.getIntExtra("SETTINGS_ACTIVITY_RESULT_KEY", -1);
                        switch (settingsResult) {
                            case 16385:
                                HomeNavigator.switchFragment(".default", true, ".OpenFragment");
                                break;
                            default:
                                break;
                        }
                    case RESULT_CANCELED:
                        break;
                    default:
                        break;
                }

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The wrapper is updated before super runs, so anything resolved during super's handling sees
     * the new configuration.
     */
    public void onConfigurationChanged(Configuration config) {
        if ((VersionManager.isMultiLanguage()) && (this.resourcesWrapper != null))
            this.resourcesWrapper.updateConfiguration(config, super.getResources()
                    .getDisplayMetrics());
        super.onConfigurationChanged(config);
        // A screen mode change that needs a restart relaunches the home intent and skips the
        // orientation handling below.
        if (ScreenModeHelper.needRestart(this)) {
            ScreenModeHelper.markRestarted(this);
            startActivity(HomeLauncher.newHomeIntent(this));
        } else if (this.mOrientation != config.orientation) {
            this.mOrientation = config.orientation;
            // The orientation is applied now and again after the next layout pass through
            // onGlobalLayout, which removes itself after one call.
            this.homeFragmentHost.setOrientation(this.mOrientation);
            if (getWindow() != null) {
                getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Window, locale and language receiver setup run first, then the drawer and title bar are
     * built, all before super.onCreate. The fragment host, progress bar events, page lifecycle
     * helpers and launch intent handling follow it.
     */
    protected void onCreate(Bundle state) {
        Window w = getWindow();
        WindowUtil.setStatusBarTransparent(w, true);
        WindowUtil.setNavBarHidden(w, false);
        this.mOrientation = getResources().getConfiguration().orientation;
        if (VersionManager.isMultiLanguage()) {
            // With an explicit language chosen, the configuration locale is overwritten with
            // LocaleHelper's default before any view is inflated. API 17 and later use setLocale;
            // earlier versions set the public field.
            if ((!OfficeApp.getInstance().followSystemLanguage) || (!TextUtils.isEmpty(OfficeApp.getInstance().languageSetting))) {
                Configuration config = getResources().getConfiguration();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    config.setLocale(LocaleHelper.getDefault());
                else
                    config.locale = LocaleHelper.getDefault();
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
            this.homeLoadingView = new HomeLoadingView(this, "HomeActivity");
            this.killReceiver = new killAllReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.norvavio.moffice.main.language.LanguageSettingActivity_for_HomeActivity");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                registerReceiver(this.killReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else
                registerReceiver(this.killReceiver, filter);
            // When the intent carries SendKillTransitionLayer set to "YES", a broadcast with
            // KillTransitionLayerNow set to "YES" is posted on the main looper 200 ms later.
            Intent intent = getIntent();
            if (intent != null) {
                String sendKill = intent
                        .getStringExtra("SendKillTransitionLayer");
                if ((!TextUtils.isEmpty(sendKill)) && (sendKill.equals("YES"))) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public final void run() {
                            Intent killIntent = new Intent(
                                    "cn.norvavio.moffice.main.language.LanguageSettingActivity_for_TransitionLayerActivity");
                            killIntent.putExtra("KillTransitionLayerNow",
                                    "YES");
                            PadHomeActivity.this.sendBroadcast(killIntent);
                        }
                    }, 200L);
                }
            }
        }
        // The fix is applied here and cleared again after OfficeApp's onCreate and the external
        // resource init, bracketing only those steps.
        if (DeviceUtil2.needsFix(this)) {
            DeviceUtil2.applyFix(this);
        }
        AppLifecycle.markStarted();
        // The translucent status flag is cleared only on models that need the status bar fix, and
        // only from KitKat on.
        if ((!ModelChecker.needsStatusBarFix())
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
            // do nothing
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        OfficeApp.getInstance().onCreate(this);
        // Passing the flag as both value and mask turns hardware acceleration on without touching
        // other window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Window window = getWindow();
            int addFlags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            window.setFlags(addFlags, addFlags);
        }
        // This is the same condition under which getResources returns the wrapper, so the external
        // string source is initialised exactly when it will be read.
        if ((VersionManager.isMultiLanguage())
                && ((!OfficeApp.getInstance().followSystemLanguage)
                || (!TextUtils.isEmpty(OfficeApp.getInstance().languageSetting)))
                && (!OfficeApp.getInstance().isPluginMode) && (!OfficeApp.getInstance().isThirdPartyMode)) {
            ExternalResourceHelper.init(this, getBaseContext());
        }
        if (DeviceUtil2.needsFix(this)) {
            DeviceUtil2.clearFix(this);
        }
        boolean isFullScreen = DeviceUtil2.isTranslucent(this);

        // The status bar height is passed in as the drawer's offset.
        MenuDrawer mDrawer = MenuDrawer.create(this, MenuDrawer.Type.TOOLBAR_STATIC,
                DrawerPosition.START, 0,
                DeviceUtil2.getStatusBarHeight((Context) this));

        mDrawer.setAllowIndicatorAnimation(true);
        mDrawer.setMenuView(R.layout.pad_home_left_container);
        mDrawer.setContentView(R.layout.pad_home_right_container);
        // The more-popup helper exists only for this drawer type; every later use checks it for
        // null.
        if (mDrawer instanceof TopbarStaticDrawer) {
            this.morePopupHelper = new MorePopupHelper(this, (TopbarStaticDrawer) mDrawer);
        }
        mDrawer.setMenuSize(MenuSizeHelper.getSize(this, isFullScreen));
        mDrawer.setDropShadowEnabled(true);
        mDrawer.setDropShadowSize(3);

        this.titleBarManager = TitleBarManager.create(this);

        super.onCreate(state);

        this.homeFragmentHost = RoamingTagUtil.getInstance(this);

        progressBarHelper = new ProgressBarHelper(this);
        // onDestroy unregisters the same three event types.
        BackgroundExecutor2.getInstance().register(EventType.home_showCircleProgressBar, progressBarHelper.showListener);
        BackgroundExecutor2.getInstance().register(EventType.home_hideCircleProgressBar, progressBarHelper.hideListener);
        BackgroundExecutor2.getInstance().register(EventType.home_isCircleProgressBarShowing, progressBarHelper.showingListener);

        this.pageLifeManager = new PageLifeManager(this);
        this.mActivityLife = new ActivityLifecycle(this);

        // A recreated activity restores the page it showed; switchHomeFragment consumes the tag on
        // the first onResume.
        if (state != null) {
            this.pendingFragmentTag = state.getString("KEY_LAST_PAGE_TAG");
        } else {
            this.pendingFragmentTag = null;
        }

        // onCreate runs on the UI thread, so runOnUiThread performs this pref write immediately
        // rather than queuing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrefManager.get(PrefManager.PrefType.SP).putBoolean(PrefKey.MAIN_PAD_HOMEACITIVY_CREATED, true);
            }
        });

        // The flow tip is shown only in no-network builds with the feature enabled, and is created
        // once per activity instance.
        if (VersionManager.isNoNet() && AccountManager3.getInstance().isFeatureEnabled("FlowTip")) {
            if (this.flowTipView == null) {
                this.flowTipView = new FlowTipView(this, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            this.flowTipView.show();
        }

        // The instances are not kept; onDestroy unregisters their three event types.
        new MorePopupAddListener();
        new MorePopupClearListener();
        new HomepageRefreshListener();

        // In force-login mode the launch intent waits until DocumentWatcher is ready; onResume
        // checks the flag and replays it.
        if (VersionManager.isForceLogin() && !DocumentWatcher.isReady()) {
            deferredIntentPending = true;
        } else {
            handleLaunchIntent();
            deferredIntentPending = false;
        }

        // Marks push intents for switchHomeFragment, which decides on the next onResume whether
        // the payload opens the find page.
        PushPayloadUtil.init();
        if (PushPayloadUtil.isPushIntent(getIntent())) {
            checkPushIntent = true;
        }
    }

    /**
     * Only intents launched from a push are handled: the launch marker is reset with
     * markLaunch(false), and the intent is set back as the current one before the task runs.
     */
    private void handleLaunchIntent() {
        final Intent intent = getIntent();
        if (PushHelper.isLaunchedFromPush(intent)) {
            PushHelper.markLaunch(intent, false);
            setIntent(intent);
            // The task is stored in pendingTasks before it is posted, so onDestroy can reach it to
            // cancel.
            final IntentTask task = new IntentTask(this);
            pendingTasks.add(task);
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    task.handleIntent(intent);
                }
            }, false);
        }
    }

    /**
     * Teardown releases the task scheduler, pending intent tasks, event listeners, page lifecycle
     * helpers and the language receiver, each under the same condition it was created with.
     */
    protected void onDestroy() {
        HomeStateHelper.getInstance(this).onDestroy();

        AppLifecycle.markStopped();

        // These are the same language, region and time conditions that onResume uses to start the
        // scheduler and onPause uses to stop it.
        if ((OfficeApp.getInstance().getLanguage().startsWith("en")) ) {
            if (AdPolicy.isRegionAllowed(getBaseContext())) {
                if (AdPolicy.isTimeAllowed(getBaseContext())) {
                    TaskScheduler.getInstance().onDestroy();
                }
            }
        }

        RoamingTagUtil.dispose();
        ExitHelper.release(this);

        // Every stored task is cancelled and the list emptied, including tasks from earlier push
        // intents.
        for (IntentTask task : pendingTasks) {
            task.cancel();
        }
        pendingTasks.clear();

        BackgroundExecutor2.getInstance().unregister(EventType.home_showCircleProgressBar);
        BackgroundExecutor2.getInstance().unregister(EventType.home_hideCircleProgressBar);
        BackgroundExecutor2.getInstance().unregister(EventType.home_isCircleProgressBarShowing);

        if (pageLifeManager != null) {
            pageLifeManager.destroy();
        }
        if (mActivityLife != null) {
            mActivityLife.onDestroy();
        }

        BackgroundExecutor2.getInstance().unregister(EventType.home_add_more_popup_view);
        BackgroundExecutor2.getInstance().unregister(EventType.home_clear_more_popup_view);
        BackgroundExecutor2.getInstance().unregister(EventType.homepage_refresh);

        // A failure to unregister is swallowed, so super.onDestroy still runs.
        if ((VersionManager.isMultiLanguage()) && (this.killReceiver != null))
            try {
                unregisterReceiver(this.killReceiver);
                this.killReceiver = null;
            } catch (Exception e) {
            }
        super.onDestroy();
    }

    /**
     * Runs after the layout pass that follows an orientation change. It re-applies the stored
     * orientation to the fragment host, then removes itself so it fires once per change.
     */
    public void onGlobalLayout() {
        this.homeFragmentHost.setOrientation(this.mOrientation);
        if (getWindow() != null)
            getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * A busy title bar swallows every key; otherwise the fragment host gets first refusal, and a
     * back or escape key it leaves unhandled asks the user to confirm exit.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.titleBarManager.isBusy()) {
            return true;
        }

        if (this.homeFragmentHost.onKeyDown(keyCode, event)) {
            return true;
        }


        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            ExitHelper.confirmExit(this, new Runnable() {
                @Override
                public void run() {
                    // Only a confirmed exit moves exitState to EXITING; onStop then turns it into
                    // AFTER_EXIT.
                    exitState = ExitState.EXITING;
                }
            });
            return true;
        }

        // Other keys return false directly, without passing through the superclass handler.
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.homeFragmentHost.onKeyUp(keyCode, event);
    }

    /**
     * The new intent replaces the current one first, because handleLaunchIntent and
     * switchHomeFragment both read getIntent.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (VersionManager.isForceLogin() && !DocumentWatcher.isReady()) {
            deferredIntentPending = true;
        } else {
            handleLaunchIntent();
            deferredIntentPending = false;
        }

        PushPayloadUtil.init();
        if (PushPayloadUtil.isPushIntent(intent)) {
            checkPushIntent = true;
        }
    }

    /**
     * Stops what onResume started: background tasks, the resume gate and the page lifecycle
     * helpers, plus the task scheduler under the same three conditions.
     */
    protected void onPause() {
        BackgroundTaskManager.getInstance().pause();
        HomeMorePopup.ResumeGate.getInstance().resumed = false;
        if (this.pageLifeManager != null)
            this.pageLifeManager.onPause();
        if (this.mActivityLife != null) {
            this.mActivityLife.onPause();
        }
        if ((OfficeApp.getInstance().getLanguage().startsWith("en"))) {
            if (AdPolicy.isRegionAllowed(getBaseContext())) {
                if (AdPolicy.isTimeAllowed(getBaseContext())) {
                    TaskScheduler.getInstance().stop();
                }
            }
        }

        super.onPause();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Permissions, the deferred intent and the page switch run before super.onResume. Work after
     * resume is posted through BackgroundExecutor2, and the scheduler check runs last.
     */
    protected void onResume() {
        // Write storage is asked for on every resume until granted. Read phone state is asked for
        // at most once and recorded as requested even when already granted.
        if (!PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            if (!PermissionHelper.isRequested(Manifest.permission.READ_PHONE_STATE)) {
                if (!PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                    PermissionHelper.requestPermission(this, Manifest.permission.READ_PHONE_STATE);
                }
                PermissionHelper.setRequested(Manifest.permission.READ_PHONE_STATE, true);
            }
        }

        // Replays an intent held back in onCreate or onNewIntent once DocumentWatcher reports
        // ready, then clears the flag so it runs only once.
        if (VersionManager.isForceLogin() && DocumentWatcher.isReady() && deferredIntentPending) {
            handleLaunchIntent();
            deferredIntentPending = false;
        }

        this.titleBarManager.refresh();
        switchHomeFragment();
        OfficeApp.getInstance().onActivityResumed();
        super.onResume();
        BackgroundTaskManager.getInstance().resume(this);
        HomeMorePopup.ResumeGate.getInstance().onResume();
        ProgressBarHelper.show(this);
        ThemeHelper.refresh();
        OfficeApp.prepare();
        AppLifecycle.setLaunchFlag(true);
        BackgroundExecutor2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (pageLifeManager != null) {
                    pageLifeManager.doAfterResume();
                }
                if (mActivityLife != null) {
                    mActivityLife.doAfterResume();
                }
                DocumentWatcher.check(PadHomeActivity.this);
            }
        });
        if (RatingHelper.getInstance().shouldShow(this)) {
            RatingHelper.getInstance().markShown();
            DialogUtil.showRatingDialog(this);
        }
        if (this.morePopupHelper != null) {
            this.morePopupHelper.update();
        }
        BaseActivity.initCI(getIntent());
        BaseActivity.currentActivityName = PadHomeActivity.class.getSimpleName();
        if (VersionManager.isMultiLanguage())
            this.homeLoadingView.show();
        BaseActivity.currentActivity = this;

        // Home state resumes only for the default, open and roaming pages.
        String tag = RoamingTagUtil.getCurrentTag();
        if (tag != null &&
                (tag.equals(".default") ||
                        tag.equals(".OpenFragment") ||
                        tag.equals(".RoamingFragment"))) {
            HomeStateHelper.getInstance(this).onResume();
        }
        Intent openIntent = getIntent();
        // The extra is reset to false after the update task is created, so a later resume with the
        // same intent does not start another.
        if (openIntent.getBooleanExtra("AC_HOME_AUTOUPDATE", false)) {
            new AutoUpdateTask(this, "flow_tip_check_update", VersionManager.isNoNet()) {
                @Override
                public final void onComplete() {
                    BackgroundTaskManager.getInstance().setMode(1);
                }
            };
            openIntent.putExtra("AC_HOME_AUTOUPDATE", false);
        }

        // Any exception in the scheduler check is swallowed so it cannot break onResume.
        try {
            if ((OfficeApp.getInstance().getLanguage().startsWith("en"))) {
                if (AdPolicy.isRegionAllowed(getBaseContext())) {
                    if (AdPolicy.isTimeAllowed(getBaseContext())) {


                        // The parameters are used only when the lookup returns a result of 0 with
                        // status "on".
                        ServerParamsUtil.Params params = ServerParamsUtil
                                .getParams("facebookad");

                        if (params != null) {

                            if (params.result == 0 && "on".equals(params.status)) {

                                List<ServerParamsUtil.Extras> ex = params.extras;

                                int tt = -1;
                                // If several extras carry "delayminutes", the last one wins.
                                for (ServerParamsUtil.Extras ext : ex) {
                                    if ("delayminutes".equals(ext.key)) {

                                        tt = ServerParamsUtil
                                                .parseInt(ext.value);
                                    }
                                }
                                // Integer.MIN_VALUE and negative values both collapse to -1, which
                                // becomes the 20-minute default. For example, "30" gives 30
                                // minutes, which is 1,800,000 ms.
                                if (tt != Integer.MIN_VALUE) {
                                    if (tt < 0) {
                                        tt = -1;
                                    }
                                } else {
                                    tt = -1;
                                }

                                if (tt == -1) {
                                    tt = 20;// 20 分钟 备用值
                                }

                                tt = 60 * 1000 * tt;// 毫秒数

                                // 当前时间。
                                long ctime = System.currentTimeMillis();

                                // Zero means no timestamp is stored yet, so the first pass only
                                // records the current time and does not start the scheduler.
                                long lasttime = PrefManager.get(PrefManager.PrefType.SP).getLong(PrefKey.HOMEACTIVITY_TIME, 0L);


                                if (lasttime == 0) {
                                    PrefManager.get(PrefManager.PrefType.SP).putLong(PrefKey.HOMEACTIVITY_TIME, ctime);
                                } else {
                                    // Starts the scheduler once the gap exceeds the delay, then
                                    // resets the timestamp. abs makes a clock moved backwards
                                    // count too. With 20 minutes, a stored time 25 minutes old
                                    // starts it and one 10 minutes old does not.
                                    if (Math.abs(ctime - lasttime) > tt) {
                                        TaskScheduler.getInstance().start();

                                        PrefManager.get(PrefManager.PrefType.SP).putLong(PrefKey.HOMEACTIVITY_TIME, ctime);
                                    }

                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Only the current page tag is saved; onCreate reads it back into pendingFragmentTag.
     */
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("KEY_LAST_PAGE_TAG", RoamingTagUtil.getSavedTag());
    }

    protected void onStart() {
        super.onStart();
        if (this.pageLifeManager != null)
            this.pageLifeManager.onStart();
    }

    /**
     * Completes the exit transition so the next window focus reruns storage and service init, then
     * hides the progress bar and sends the close-dialog event.
     */
    protected void onStop() {
        super.onStop();
        if (exitState == ExitState.EXITING) {
            exitState = ExitState.AFTER_EXIT;
        }
        OfficeApp.getInstance();
        OfficeApp.onActivityStopped();
        ProgressBarHelper.hide(this);
        BackgroundExecutor2.getInstance().sendEvent(EventType.home_close_dailog);
        // The callback moves the roaming host to the background, marks the report item active and
        // saves it. When it runs is decided by BaseActivity.checkExitPublic.
        BaseActivity.checkExitPublic(this, new Runnable() {
            @Override
            public void run() {
                RoamingTagUtil.getInstance(PadHomeActivity.this).onPublicToBackground();
                ReportManager.getInstance().getCustomItem().setActive(true);
                ReportManager.getInstance().getCustomItem().save();

            }
        });
    }

    /**
     * First focus starts background startup plus storage and services. Focus after a completed
     * exit reruns only storage and services, and focus while still exiting changes nothing. Every
     * other case ends in NORMAL.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (exitState == ExitState.FIRST_START) {
                AppStartup.startBackground();
                AppStartup.initStorageAndServices(this);
            } else if (exitState == ExitState.AFTER_EXIT) {
                AppStartup.initStorageAndServices(this);
            } else if (exitState == ExitState.EXITING) {
                return;
            }
            exitState = ExitState.NORMAL;
        }
    }

    /**
     * Any recent file, or recent records being enabled, selects ".default"; an empty history with
     * records disabled selects ".OpenFragment".
     */
    private static String defaultFragmentTag() {
        if (RecentFileStore.getCount() > 0 ||
                RecentRecordState.isEnabled()) {
            return ".default";
        }

        return ".OpenFragment";
    }

    /**
     * Takes a page tag from, in order, the saved-state tag, then the push payload or intent extra,
     * then login, roaming and widget state. An empty result leaves the current page as it is.
     * ".FindFragment" opens the find page, and any other tag is applied to the fragment host with
     * its arguments.
     */
    private void switchHomeFragment() {
        String pageTag = null;

        if (!TextUtils.isEmpty(this.pendingFragmentTag)) {
            pageTag = this.pendingFragmentTag;
            // A restored find page is replaced by the open page rather than reopened.
            if (this.pendingFragmentTag.equals(".FindFragment"))
                pageTag = ".OpenFragment";
            this.pendingFragmentTag = null;
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                if (checkPushIntent) {
                    checkPushIntent = false;
                    PushPayloadUtil.init();
                    String pushPayload = PushPayloadUtil.getPushPayload(intent);
                    if (PopularizeHelper.getInstance(this).hasContent() && !TextUtils.isEmpty(pushPayload)) {
                        // The payload opens the find page only when popularize content exists and
                        // the payload's first line names the push find web activity class.
                        String[] pushData = pushPayload.split("\n");
                        if (pushData.length > 0 && (pushData[0] != null)
                                && (pushData[0].equals("cn.norvavio.moffice.main.push.find.PushPadFindWebActivity"))) {
                            pageTag = ".FindFragment";
                            AnalyticsManager.getInstance().recordPage("public_mipush_activity_launch");
                        }
                    }

                } else {
                    pageTag = getIntent().getStringExtra("KEY_HOME_FRAGMENT_TAG");
                    if (!TextUtils.isEmpty(pageTag)) {
                        // The tag extra is blanked after use so the next onResume does not switch
                        // to it again.
                        getIntent().putExtra("KEY_HOME_FRAGMENT_TAG", "");
                    }
                }
            }

            // a tag taken from the push payload or the intent wins over the state-based choice
            if (TextUtils.isEmpty(pageTag)) {
                // When launched from a widget with no explicit tag, the toolbar is hidden and no
                // tag is chosen here.
                if (WidgetHelper.checkWidget(this, true)) {
                    this.titleBarManager.toolbarView.hide();
                } else {
                    AbsFragment currentFragment = this.homeFragmentHost.getCurrentFragment();
                    // With no page shown yet, logged-in users with roaming get the roaming page
                    // and everyone else gets defaultFragmentTag, each case logging its own event.
                    if (currentFragment == null) {
                        if ((AccountManager.isLoggedIn()) && (AccountManager.isRoamingEnabled())) {
                            pageTag = ".RoamingFragment";
                            OfficeApp.getInstance().getStatistics().logEvent("public_login_user");
                        } else {
                            pageTag = defaultFragmentTag();
                            OfficeApp.getInstance().getStatistics().logEvent("public_unlogin_user");
                        }
                    }

                    if (currentFragment != null) {
                        if (currentFragment.getFragmentTag().equals(".FindFragment")) {
                            if (this.configManager == null) {
                                this.configManager = PopularizeHelper.getInstance(this);
                            }

                            // A find page without popularize content falls back to the open page;
                            // the roaming checks below can still overwrite that choice.
                            if (!this.configManager.hasContent()) {
                                pageTag = ".OpenFragment";
                            }
                        }

                        // Keeps the page matched to login state. A logged-in roaming user on
                        // ".default" or ".star" moves to the roaming page, and anyone else on a
                        // roaming page moves back to defaultFragmentTag.
                        if ((AccountManager.isLoggedIn()) && (AccountManager.isRoamingEnabled())) {
                            String pTag = RoamingTagUtil.getCurrentTag();
                            boolean flag = false;
                            if ((this.homeFragmentHost.getCurrentFragment() != null)
                                    && ((pTag.equals(".default")) || pTag
                                    .equals(".star")))
                                flag = true;
                            if (flag) {
                                pageTag = ".RoamingFragment";
                            }
                        } else {
                            String fTag = RoamingTagUtil.getCurrentTag();
                            boolean isRoaming = false;
                            if ((this.homeFragmentHost.getCurrentFragment() != null)
                                    && ((fTag.equals(".RoamingFragment")) || fTag
                                    .equals(".RoamingStarFragment")))
                                isRoaming = true;
                            if (isRoaming) {
                                pageTag = defaultFragmentTag();
                            }
                        }
                    }
                }
            }
        }

        boolean flag = false;

        if (!TextUtils.isEmpty(pageTag)) {
            flag = true;
        }
        if (!flag) {
            return;
        }
        // The find page is opened through PushFindHelper instead of the fragment switch arguments.
        if ((pageTag != null) && (pageTag.equals(".FindFragment"))) {
            PushFindHelper.getInstance(this).openFind();
        } else {
            Bundle args = new Bundle();
            args.putString("ACTION_TYPE", "AC_TYPE_FRAGMENT_SWITCH");
            args.putString("KEY_HOME_FRAGMENT_TAG", pageTag);
            if (WidgetHelper.checkWidget(this, true)) {
                args.putBoolean("AC_WIDGET_NEW", true);
                this.titleBarManager.toolbarView.hide();
            }

            // The child tag extra defaults to empty and is blanked after use, so it applies to one
            // switch only.
            String childTag = getIntent().getStringExtra("KEY_HOME_FRAGMENT_CHILD_TAG");
            if (childTag == null)
                childTag = "";
            args.putString("KEY_HOME_FRAGMENT_CHILD_TAG", childTag);
            getIntent().putExtra("KEY_HOME_FRAGMENT_CHILD_TAG", "");
            RoamingTagUtil.applyArgs(args);
            OfficeApp.getInstance().getStatistics().logEvent(pageTag);
        }
    }

    /**
     * The bottom-in transition is applied only below Lollipop; on later versions this does
     * nothing.
     */
    private void pendingForwardAnim() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            overridePendingTransition(R.anim.phone_public_switch_view_bottom_in,
                    R.anim.phone_public_switch_view_keep);
    }

    /**
     * The plain variants add the transition only when SdkInfo reports below Jelly Bean. The Bundle
     * variants call it every time and rely on the Lollipop check inside.
     */
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (SdkInfo.getSdkInt() < Build.VERSION_CODES.JELLY_BEAN) {
            pendingForwardAnim();
        }
    }

    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        pendingForwardAnim();
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (SdkInfo.getSdkInt() < Build.VERSION_CODES.JELLY_BEAN) {
            pendingForwardAnim();
        }
    }

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        pendingForwardAnim();
    }


    /**
     * Handles homepage_refresh by posting a fresh page choice, followed by the
     * stop-roaming-service action, through BackgroundExecutor2.
     */
    final class HomepageRefreshListener extends HomeEventListener {
        HomepageRefreshListener() {
        }

        public final void onEvent(Object[] args, Object[] extras) {
            BackgroundExecutor2.getInstance().post(new Runnable() {
                public final void run() {
                    PadHomeActivity.this.switchHomeFragment();
                    HomeNavigator.sendAction("AC_STOP_ROAMING_SERVICE");
                }
            });
        }

        public final EventType getEventType() {
            return EventType.homepage_refresh;
        }
    }

    /**
     * Records the popup provider passed as the single parameter as the current one; any other
     * parameter count is ignored.
     */
    final class MorePopupAddListener extends HomeEventListener {
        MorePopupAddListener() {
        }

        @Override
        public final void onEvent(Object[] args, Object[] params) {
            try {
                if ((morePopupHelper != null) && (1 == params.length)) {
                    // A parameter of the wrong type throws here and is swallowed, leaving the
                    // current popup unchanged.
                    morePopupHelper.currentPopup = (HomeMorePopup.CenterViewProvider) params[0];
                }
            } catch (Exception e) {

            }
        }

        @Override
        public final EventType getEventType() {
            return EventType.home_add_more_popup_view;
        }
    }

    /**
     * Clears the current popup only when its center text matches the provider being removed, so
     * removing a provider that is no longer current keeps the newer one.
     */
    final class MorePopupClearListener extends HomeEventListener {
        MorePopupClearListener() {
        }

        @Override
        public final void onEvent(Object[] args, Object[] params) {
            try {
                if ((morePopupHelper != null) && (1 == params.length)) {
                    MorePopupHelper helper = morePopupHelper;
                    HomeMorePopup.CenterViewProvider provider = (HomeMorePopup.CenterViewProvider) params[0];
                    // Any exception from the cast or the text comparison is swallowed, leaving
                    // currentPopup as it was.
                    if (helper.currentPopup.getCenterText().equals(provider.getCenterText()))
                        helper.currentPopup = null;
                }
            } catch (Exception e) {

            }
        }

        @Override
        public final EventType getEventType() {
            return EventType.home_clear_more_popup_view;
        }
    }
}
