/*
 * Base for the app's activities. It applies the chosen app language through a string-lookup
 * Resources wrapper, sets window flags, builds the content view through createRootView, and runs
 * shared work at each lifecycle step. The static currentActivity field tracks the resumed
 * activity. onResume sets it and starts a usage-report session when it was null, while onStop
 * schedules a delayed commit that saves and sends the reports only if no activity has resumed in
 * the meantime. On resume it also shows the passcode screen when required and asks for storage
 * permission, and on a configuration change it restarts the home screen when the screen mode needs
 * it.
 */
package cn.norvavio.moffice.main.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CountDisplayTimeActivity;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.documentmanager.PreStartActivity;
import cn.norvavio.moffice.main.local.filebrowser.AllDocumentActivity;
import cn.norvavio.moffice.main.local.filebrowser.BrowserFoldersActivity;
import cn.norvavio.moffice.main.local.home.HomeActivity;
import cn.norvavio.moffice.main.local.passcode.PasscodeUnlockActivity;
import cn.norvavio.moffice.main.local.scfolder.phone.SCFolderActivity;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.BackgroundTaskManager;
import unnamed.NetworkReporter;
import unnamed.DisplayConfig;
import unnamed.ReportManager;
import unnamed.Analytics;
import unnamed.DocumentWatcher;
import unnamed.AnalyticsManager;
import unnamed.AccountManager;
import unnamed.HomeLauncher;
import unnamed.BitmapLoadTask;
import unnamed.ScreenModeHelper;
import unnamed.DocInfoPool;
import unnamed.FileOpener3;
import unnamed.ResumeChecker;
import unnamed.ProgressHelper;
import unnamed.RootView;
import unnamed.BackgroundExecutor2;
import unnamed.EventType;
import unnamed.LocaleHelper;
import unnamed.ExternalResourceHelper;
import unnamed.ActivityLifecycle;
import unnamed.PasscodeManager;
import unnamed.WebLauncher;
import unnamed.PushHelper;
import unnamed.ActivityTracker;
import unnamed.PermissionHelper;
import unnamed.LiveReporter;
import unnamed.DeviceUtil2;
import unnamed.PerfLogger;
import unnamed.WindowUtil;
import unnamed.ResumeTracker;
import unnamed.SdkInfo;

@SuppressLint(value={"NewApi"})
public abstract class BaseActivity extends CountDisplayTimeActivity {
    // Checks off the main thread whether the app's manifest requests network-state access and, if
    // it does, sends the network report; postLiveForSubApp starts it for sub-app push launches.
    final class NetPermissionTask extends BitmapLoadTask {
        private NetPermissionTask() {
        }

        NetPermissionTask(byte unused) {
            this();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            if(BaseActivity.hasAccessNetPermission(BaseActivity.this)) {
                NetworkReporter.report(BaseActivity.this);
            }

            return null;
        }
    }

    /** Resources that look up strings through the external resource helper first. */
    public final class StringResources extends Resources {
        public StringResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
            super(assets, metrics, config);
        }

        @Override
        public final String getString(int id) throws NotFoundException {
            // Any exception from the helper, including a missing entry, falls back to the packaged
            // string, so a helper failure never reaches the caller.
            String text;
            try {
                text = ExternalResourceHelper.getString(BaseActivity.this.getBaseContext(), id);
            }
            catch(Exception e) {
                text = super.getString(id);
            }

            return text;
        }

        @Override
        public final String[] getStringArray(int id) throws NotFoundException {
            String[] texts;
            try {
                texts = ExternalResourceHelper.getStringArray(BaseActivity.this.getBaseContext(), id);
            }
            catch(Exception e) {
                texts = super.getStringArray(id);
            }

            return texts;
        }

        @Override
        public final CharSequence getText(int id) throws NotFoundException {
            CharSequence text;
            try {
                // The helper path yields a plain String, so it carries no styling, unlike the
                // super.getText fallback.
                text = ExternalResourceHelper.getString(BaseActivity.this.getBaseContext(), id);
            }
            catch(Exception e) {
                text = super.getText(id);
            }

            return text;
        }
    }

    // One shared static instance is reused for every commit, so removing and reposting it in
    // checkExitPublic keeps at most one commit pending.
    static final class CommitCiRunnable implements Runnable {
        private Runnable afterCommit;

        private CommitCiRunnable() {
            super();
        }

        CommitCiRunnable(byte unused) {
            this();
        }

        @Override
        public final void run() {
            // Skips everything if an activity resumed during the delay. Otherwise it saves the
            // event and duration stores, runs the caller's callback, then sends the collected
            // data, in that order.
            if(BaseActivity.currentActivity == null) {
                ReportManager.getInstance().getEventStore().save();
                ReportManager.getInstance().getDurationStore().save();
                if(this.afterCommit != null) {
                    this.afterCommit.run();
                }

                ReportManager.getInstance().getCollector().send();
            }
        }

        public final void setAfterCommit(Runnable r) {
            this.afterCommit = r;
        }
    }

    private static final int CHECK_EXIT_INDEX = 1000;
    // Set by onResume and cleared by checkExitPublic only when the closing activity is still the
    // current one; null means no BaseActivity is in front.
    public static Activity currentActivity;
    public static String currentActivityName;
    private static BaseActivity.CommitCiRunnable commitCiRunnable;
    // Set when a result with code 32 arrives and cleared by the next showPasscodeIfNeed, so the
    // passcode check is skipped for that one resume only.
    private boolean isUnlocked;
    // When false, the automatic checkPermission(false) in onResume does nothing, while a manual
    // call still checks.
    protected boolean mCanCheckPermissionInBaseActivity;
    private ActivityLifecycle mActivityLife;
    protected RootView mRootView;
    // Created lazily by getResources and then reused; onConfigurationChanged keeps its
    // configuration current.
    private StringResources mainResource;

    static  {
        BaseActivity.currentActivityName = null;
        BaseActivity.commitCiRunnable = new BaseActivity.CommitCiRunnable(((byte)0));
    }

    public BaseActivity() {
        super();
        this.isUnlocked = false;
        this.mRootView = null;
        this.mCanCheckPermissionInBaseActivity = true;
    }

    public static void checkExitPublic(Activity activity) {
        BaseActivity.checkExitPublic(activity, null);
    }

    public static void checkExitPublic(Activity activityClosed, Runnable doAfterCommit) {
        // The next activity normally resumes before the previous one stops. In that case
        // currentActivity already points at the new activity and is left alone, and the delayed
        // commit then skips its work.
        if(BaseActivity.currentActivity == activityClosed) {
            BaseActivity.currentActivity = null;
        }

        // Removing first restarts the one-second delay. Several stops in a row therefore yield one
        // commit, and only the last doAfterCommit runs.
        BackgroundExecutor2.getInstance().removeCallbacks(BaseActivity.commitCiRunnable);
        BaseActivity.commitCiRunnable.setAfterCommit(doAfterCommit);
        BackgroundExecutor2.getInstance().postDelayed(BaseActivity.commitCiRunnable, 1000L);
    }

    private void doAfterResume() {
        if(this.mActivityLife != null) {
            this.mActivityLife.doAfterResume();
        }
    }

    private static boolean hasAccessNetPermission(Activity activity) {
        boolean hasPermission = false;
        try {
            // Reads the permissions the manifest requests, not those granted at runtime; a null
            // list or an unknown package yields false.
            String[] requestedPermissions = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if(requestedPermissions != null) {
                hasPermission = new ArrayList<String>(Arrays.asList(requestedPermissions)).contains("android.permission.ACCESS_NETWORK_STATE");
            }
        }
        catch(PackageManager.NameNotFoundException e) {
        }

        return hasPermission;
    }

    public static void initCI(Intent intent) {
        // Starts a report session only when no activity was current, as at launch or when
        // returning from the background. onResume calls this before assigning currentActivity so
        // that the null test still sees the previous state.
        if(BaseActivity.currentActivity == null) {
            int launchCount = OfficeApp.getInstance().getLaunchInfo().getLaunchCount();
            ReportManager.getInstance().getCollector().setLaunchCount(launchCount);
            ReportManager.getInstance().getCollector().markStart();
            ReportManager.getInstance().getCollector().markActive();
            ReportManager.getInstance().getCollector().setUserId(AccountManager.getUserId());
        }
    }

    private boolean isUnlockActivity() {
        // Compares simple names only, so a class with that simple name counts whatever its
        // package.
        return this.getClass().getSimpleName().equals(PasscodeUnlockActivity.class.getSimpleName());
    }

    private void pendingForwardAnim() {
        // The custom slide animations are applied only below Lollipop; newer versions keep the
        // system transition.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.overridePendingTransition(R.anim.phone_public_switch_view_bottom_in, R.anim.phone_public_switch_view_keep);
        }
    }

    private void pendingbackAnim() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.overridePendingTransition(R.anim.phone_public_switch_view_keep, R.anim.phone_public_switch_view_bottom_out);
        }
    }

    private void postLiveForSubApp() {
        LiveReporter.postLive(this.getApplicationContext(), OfficeApp.getInstance().getChannel());
        OfficeApp.getInstance();
        if(OfficeApp.isSubApp()) {
            new NetPermissionTask(((byte)0)).execute(new Void[0]);
        }
    }

    private void showPasscodeIfNeed() {
        PasscodeManager.onActivityResume(this.getClass().getSimpleName());
        // Neither the unlock screen itself nor a resume that directly follows a successful unlock
        // triggers another prompt.
        if(!this.isUnlocked && !this.isUnlockActivity()) {
            this.getIntent();
            if(PasscodeManager.isPasscodeRequired()) {
                FileOpener3.launch(this);
            }
        }

        DocInfoPool.record(2015);
        // Clearing the flag here means the next resume checks the passcode again.
        this.isUnlocked = false;
    }

    protected final boolean checkPermission(boolean isManulTriggered) {
        boolean granted = false;
        // A manual trigger overrides mCanCheckPermissionInBaseActivity. While a request is
        // outstanding this returns false, because the user's answer arrives later. For example,
        // the first onResume without storage access requests it and returns false.
        if((isManulTriggered) || (this.mCanCheckPermissionInBaseActivity)) {
            if(!PermissionHelper.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionHelper.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
            else {
                granted = true;
            }
        }

        return granted;
    }

    protected abstract RootView createRootView();

    protected void createView() {
        // A null root view leaves the content unset; BaseTitleActivity overrides this with its own
        // layout.
        this.mRootView = this.createRootView();
        if(this.mRootView != null) {
            this.setContentView(this.mRootView.getMainView());
        }
    }

    @Override
    public void finish() {
        Intent intent = this.getIntent();
        // With FLAG_MOVE_BACK_ON_FINISH set, the whole task goes to the background before this
        // activity finishes.
        if((intent != null) && (intent.getBooleanExtra("FLAG_MOVE_BACK_ON_FINISH", false))) {
            this.moveTaskToBack(true);
        }

        super.finish();
        PushHelper.getInstance();
        // For launches from a push message or the web, PreStartActivity is started as this
        // activity finishes.
        if((PushHelper.isLaunchedFromPush(this.getIntent())) || (WebLauncher.isLaunchedFromWeb(this.getIntent()))) {
            this.startActivity(new Intent(this, PreStartActivity.class));
        }

        this.pendingbackAnim();
    }

    protected String getActivityName() {
        return BaseActivity.class.getSimpleName();
    }

    @Override
    public Resources getResources() {
        Resources resources;
        if(VersionManager.isMultiLanguage()) {
            // The plain resources are kept when the app follows the system language with no
            // language set, or in plugin or third-party mode; otherwise the string-lookup wrapper
            // is used.
            if((OfficeApp.getInstance().followSystemLanguage && TextUtils.isEmpty(OfficeApp.getInstance().languageSetting))
                    || OfficeApp.getInstance().isPluginMode || OfficeApp.getInstance().isThirdPartyMode) {
                resources = super.getResources();
            }
            else {
                if(this.mainResource == null) {
                    // Built from the superclass's assets, metrics and configuration, because
                    // calling this.getResources here would re-enter this method while mainResource
                    // is still null.
                    this.mainResource = new StringResources(super.getAssets(), super.getResources().getDisplayMetrics(), super.getResources().getConfiguration());
                }

                resources = this.mainResource;
            }
        }
        else {
            resources = super.getResources();
        }

        return resources;
    }

    protected RootView getRootView() {
        return this.mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 32 marks a passed unlock, so the passcode check is skipped on the next
        // resume; other codes are ignored here.
        if(32 == resultCode) {
            this.isUnlocked = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Bundle bundle = null;
        // The cached wrapper is not the framework's own Resources object, so it is updated by hand
        // before the superclass and subclasses read it.
        if((VersionManager.isMultiLanguage()) && (this.mainResource != null)) {
            this.mainResource.updateConfiguration(newConfig, super.getResources().getDisplayMetrics());
        }

        super.onConfigurationChanged(newConfig);
        // When the screen mode requires it, the home activity is relaunched with a bundle that
        // selects the page matching this activity's class; for other classes no bundle is added.
        if(ScreenModeHelper.needRestart(this)) {
            ScreenModeHelper.markRestarted(this);
            String name = this.getClass().getName();
            if(HomeActivity.class.getName().equals(name)) {
                bundle = HomeLauncher.buildHomeBundle(null, null, ".default", null);
            }
            else if(AllDocumentActivity.class.getName().equals(name)) {
                bundle = HomeLauncher.buildHomeBundle(null, null, ".alldocument", null);
            }
            else if(BrowserFoldersActivity.class.getName().equals(name)) {
                bundle = HomeLauncher.buildHomeBundle(null, null, ".browsefolders", null);
                // The reset is attempted only for browse folders, and any failure is ignored so
                // the relaunch still happens.
                try {
                    ((BrowserFoldersActivity)this).resetView();
                }
                catch(Exception e) {
                }
            }
            else if(SCFolderActivity.class.getName().equals(name)) {
                bundle = HomeLauncher.buildHomeBundle(null, null, ".shortcutfolderPad", null);
            }

            Intent intent = HomeLauncher.newHomeIntent(this);
            intent.putExtra("INTENT_CREATE_TIME", System.currentTimeMillis());
            if(bundle != null) {
                intent.putExtras(bundle);
            }

            this.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        System.currentTimeMillis();
        // The chosen locale is written into the configuration before super.onCreate, so views
        // built during creation already use it; unlike the check below, plugin and third-party
        // modes are not excluded here.
        if(VersionManager.isMultiLanguage() && (!OfficeApp.getInstance().followSystemLanguage || !TextUtils.isEmpty(OfficeApp.getInstance().languageSetting))) {
            Configuration configuration = this.getResources().getConfiguration();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(LocaleHelper.getDefault());
            }
            else {
                configuration.locale = LocaleHelper.getDefault();
            }

            this.getResources().updateConfiguration(configuration, this.getResources().getDisplayMetrics());
        }

        // Window flags are set before super.onCreate, while no content view exists yet.
        Window window = this.getWindow();
        WindowUtil.setStatusBarTransparent(window, true);
        WindowUtil.setNavigationBarTransparent(window, false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        if(DeviceUtil2.needFixOrientation(this)) {
            DeviceUtil2.fixOrientation(this);
        }

        // With immersive display on and a navigation bar present, translucent status is cleared
        // from KitKat on.
        if((DisplayConfig.isImmersiveEnabled()) && (DeviceUtil2.hasNavigationBar(((Context)this))) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        super.onCreate(bundle);
        if((VersionManager.isMultiLanguage()) && (!OfficeApp.getInstance().followSystemLanguage || !TextUtils.isEmpty(OfficeApp.getInstance().languageSetting))
                && !OfficeApp.getInstance().isPluginMode && !OfficeApp.getInstance().isThirdPartyMode) {
            // The external string helper is set up before createView, so the wrapper's lookups can
            // serve the views built there.
            ExternalResourceHelper.init(this, this.getBaseContext());
        }

        // The view is built before the lifecycle helper exists, and mActivityLife stays null until
        // then, so every use of it is null-checked.
        this.createView();
        this.getClass().getSimpleName();
        this.mActivityLife = new ActivityLifecycle(this);
        try {
            // Hiding the navigation bar on Meizu devices may throw; failures are only logged.
            if(DeviceUtil2.isMeizu()) {
                DeviceUtil2.hideNavigationBar(this.getWindow(), this.getActionBar());
            }
        }
        catch(Exception e) {
            String message = "hideMzNb " + e.getMessage();
            PerfLogger.log();
        }

        // In single-document mode each created activity is registered with the tracker.
        if(OfficeApp.getInstance().isSingleDocMode()) {
            ActivityTracker.getInstance().add(this);
        }

        PushHelper.getInstance();
        // A push launch is recorded and counted, and the live report is posted.
        if(PushHelper.isLaunchedFromPush(this.getIntent())) {
            DocInfoPool.record(2013);
            AnalyticsManager.getInstance().recordCount("public_mipush_activity_launch", null);
            this.postLiveForSubApp();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(this.mActivityLife != null) {
            this.mActivityLife.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Escape acts like the back key; all other keys go to the superclass.
        if(keyCode == KeyEvent.KEYCODE_ESCAPE) {
            this.onBackPressed();
            handled = true;
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets finish, initCI and the resume steps see the newest
        // launch data.
        this.setIntent(intent);
    }

    @Override
    public void onPause() {
        // Background tasks are paused before the superclass's onPause runs.
        BackgroundTaskManager.getInstance().pause();
        super.onPause();
        if(this.mActivityLife != null) {
            this.mActivityLife.onPause();
        }

        PasscodeManager.onActivityPause(this.getClass().getSimpleName());
        // Records the visible time from the superclass's resume and pause stamps. For example,
        // resume 1000 and pause 4000 store "3000" under time_ plus the class name. Nothing is
        // recorded unless the pause is later than the resume.
        if(this.mPauseTime > this.mResumeTime) {
            Analytics.record("time_" + this.getClass().getSimpleName(), String.valueOf((this.mPauseTime - this.mResumeTime)));
        }
    }

    protected void onPublicToBackground() {
        BaseActivity.checkExitPublic(this, null);
    }

    @Override
    public void onResume() {
        // Order matters: initCI must run while currentActivity still holds its old value, so this
        // activity is assigned only afterwards.
        this.checkPermission(false);
        BaseActivity.initCI(this.getIntent());
        BaseActivity.currentActivity = this;
        super.onResume();
        OfficeApp.getInstance().onActivityResumed();
        BackgroundTaskManager.getInstance().resume(this);
        ResumeTracker.notifyResume();
        ResumeChecker.check();
        String name = "#passcode# onResume()" + this.getClass().getSimpleName();
        PerfLogger.log();
        // onResume runs on the UI thread, so runOnUiThread runs this block at once, before
        // currentActivityName is updated.
        this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                BaseActivity.this.doAfterResume();
                DocumentWatcher.check(BaseActivity.this);
                BaseActivity.this.showPasscodeIfNeed();
            }
        });
        // Subclasses may override getActivityName; by default it returns the simple name of
        // BaseActivity itself, not of the subclass.
        BaseActivity.currentActivityName = this.getActivityName();
    }

    @Override
    public void onStop() {
        super.onStop();
        OfficeApp.getInstance();
        OfficeApp.onActivityStopped();
        // Dismisses any progress display and closes the home dialog before the delayed report
        // commit is scheduled.
        ProgressHelper.dismiss(this);
        BackgroundExecutor2.getInstance().sendEvent(EventType.home_close_dailog, new Object[0]);
        this.onPublicToBackground();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The one-argument overloads animate only below Jelly Bean, while the Bundle overloads
        // always call pendingForwardAnim; either way, the transition changes only below Lollipop.
        if(SdkInfo.getSdkInt() < Build.VERSION_CODES.JELLY_BEAN) {
            this.pendingForwardAnim();
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle bundle) {
        super.startActivity(intent, bundle);
        this.pendingForwardAnim();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if(SdkInfo.getSdkInt() < Build.VERSION_CODES.JELLY_BEAN) {
            this.pendingForwardAnim();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        this.pendingForwardAnim();
    }
}
