/*
 * Abstract base for document windows that keeps one LabelRecord per window (name, process id, task
 * id, type, edit mode, file path) and hands it, along with open, back, label and refresh calls, to
 * a lazily created DocumentController. Lifecycle callbacks keep a small state: onCreate resets
 * lastState, onPause and onResume advance it and toggle resumedOnce, and handleBackPressed reads
 * these with the close and back ad flags to choose between closing, going home or showing an ad.
 * On resume, non-DM windows run refreshRunnable at once, or delay it by 1000 ms with optional 50
 * ms polling while ignoreResume is set; each refresh calls onRefresh and then saves the record. A
 * StopReceiver is registered on attach and unregistered on destroy, and in multi-language mode
 * getResources serves strings through ResourcesWrapper.
 */
package cn.norvavio.moffice.common.multi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.RecordActivityController;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.StartPublicActivity;
import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.main.push.backkeyad.BackkeyAdActivity;
import cn.norvavio.moffice.main.push.common.PushBean;

import java.util.List;

import unnamed.ActivityTracker;
import unnamed.AdReporter;
import unnamed.AnalyticsLogger;
import unnamed.BackgroundTaskManager;
import unnamed.DeviceUtil2;
import unnamed.DocumentController;
import unnamed.DocumentControllerImpl;
import unnamed.DocumentWatcher;
import unnamed.ExternalResourceHelper;
import unnamed.HomeLauncher;
import unnamed.IntentHelper;
import unnamed.LocaleHelper;
import unnamed.PerfLogger;
import unnamed.PermissionHelper;
import unnamed.PushBackKeyManager;
import unnamed.RecentFilePathHelper;
import unnamed.TitledSource;
import unnamed.WindowUtil;

/**
 * 所有多开Activity的基类
 */
public abstract class MultiDocumentActivity extends RecordActivityController implements TitledSource {
	private static final String TAG = null;

	private LabelRecord currentRecord;
	
    /**
     * 0 after create, 1 after the first pause, 2 after the resume that follows; 2 blocks the
     * back-key ad, and handling a back ad resets it to 0.
     */
    private int lastState;
    private LabelRecord.EditMode editMode;
    private ResourcesWrapper resourcesWrapper;
    private BroadcastReceiver stopReceiver;
    private Handler handler;
    private boolean ignoreResume;
    private boolean intentConsumed;
    private boolean skipSave;
    /**
     * True from onPause until the end of the next onResume, despite its name.
     */
    private boolean resumedOnce;
    private boolean closeAdPending;
    private boolean backAdPending;
	private DocumentController controller;

	public abstract String getActivityName();
    
	public MultiDocumentActivity() {
		this.editMode = null;
		this.handler = new Handler();
		this.skipSave = false;
		this.resumedOnce = false;
		closeAdPending = false;
		backAdPending = false;
		return;
	}
	
	/**
	 * Fields are set only on first creation, but filePath is refreshed on every call, so a saved
	 * record always carries the current getFilePath().
	 */
	final LabelRecord getOrCreateRecord() {
		if (currentRecord == null) {
			currentRecord = new LabelRecord();
			currentRecord.setName(getActivityName());
			currentRecord.setPid(Process.myPid());
			currentRecord.tid = getTaskId();
			currentRecord.type = getActivityType();
			currentRecord.editMode = LabelRecord.EditMode.ORIGINAL;
			currentRecord.status = LabelRecord.Status.ACTIVATE;
		}
		currentRecord.filePath = this.getFilePath();
		return currentRecord;
	}

	public abstract void onRefresh();
	
	/**
	 * 判断是否是来自文档管理
	 * @return
	 */
	private boolean isFromZipDocumentManager() {
		boolean fromDocumentManager = false;
		Intent intent = this.getIntent();
		if (intent != null) {
			String extraKey = "FLAG_FROMZIPDOCUMENTMANAGER";
			fromDocumentManager = intent.getBooleanExtra(extraKey, false);
		}

		return fromDocumentManager;
	}

	/**
	 * While the background manager is initializing, r is queued to run once it is ready; otherwise
	 * it runs at once on the caller's thread. A null r does nothing in either case.
	 */
	protected static void runWhenSdkReady(final Runnable r) {
		if (BackgroundTaskManager.getInstance().isInitializing()) {
			Runnable wrapper = new Runnable() {
				@Override
				public final void run() {
					if (r != null) {
						r.run();
					}
				}
			};
			BackgroundTaskManager.getInstance().addReadyCallback(wrapper);
		} else if (r != null) {
			r.run();
		}
		return;
	}

	protected boolean shouldSkipRefresh() {
		return false;
	}
	
    public abstract LabelRecord.ActivityType getActivityType();
    
	protected boolean usesPolling() {
		return false;
	}
    
	protected boolean isWatchingDisabled() {
		return false;
	}
	
	public final void setEditMode(LabelRecord.EditMode editMode) {
		// editMode starts as null, so the first call with any mode, ORIGINAL included, always
		// reaches the controller and the record.
		if(editMode == this.editMode) {
			return;
		}
		this.editMode = editMode;
		
		this.getController().setEditMode(editMode);
		
		getOrCreateRecord().editMode = editMode;
	}
	
	public final void startRecord(String filePath, LabelRecord.ActivityType activityType, boolean isOpenFile, boolean isNewFile, RectF rectF) {
		// Passes false and null to the controller rather than the isOpenFile and rectF arguments.
		this.getController().startRecord(filePath, activityType, false, isNewFile, null);
	}

	public final void handleCloseIntent() {
		Intent i = this.getIntent();
		if (i != null) {
			boolean isClicked = i.getBooleanExtra("FLAG_CLOSEACTIVITY", false);
			if (isClicked) {
				// 只响应一次
				i.removeExtra("FLAG_CLOSEACTIVITY");
				this.onCloseActivity();
			} 
		}
	}
	
	public abstract void onCloseActivity();

	public final void saveRecord() {
		// Once markSkipSave is called no record is saved for the rest of this instance; DM windows
		// never save one.
		if (this.skipSave) {
			return;
		}
		if(this.getActivityType() == LabelRecord.ActivityType.DM) {
			return;
		}

		this.getController().saveRecord(this.getOrCreateRecord());

		AnalyticsLogger.onRecordSaved();

		return;
	}
	
	public void handleBackPressed() {
		if (VersionManager.isTvMeeting()) {
			// The two on* callers set one ad flag before getting here, so on a TV meeting build
			// this branch always closes the document and clears all three flags.
			if (resumedOnce || closeAdPending || backAdPending) {
				getController().closeDocument();
				if (resumedOnce) {
					resumedOnce = false;
				}
				if (backAdPending) {
					backAdPending = false;
				}
				if (closeAdPending) {
					closeAdPending = false;
				}
				return;
			}
		}
		boolean isSharedPlay = false;
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.getBoolean("cn.norvavio.moffice.shareplay.intent.action.THIRD_SHAREDPLAY_ACTION")) {
			isSharedPlay = true;
		}
		
		if (isSharedPlay) {
			getController().closeDocument();
			return;
		}
		
		// Checked in order: document-manager windows go home; otherwise the controller's
		// handleBack gets first say, and only when it returns false does the pending close or back
		// ad logic run.
		if(!VersionManager.getInstance().isAmazon() && this.isFromDocumentManager()) {
			AdReporter.getInstance(this).report(this.getController().getDocumentInfo());
			HomeLauncher.startHome(this, this.getFilePath(), null, null, null);
			return;
		}else if(!(this.getController().handleBack(this.getFilePath(), this.isFromDocumentManager()))){
    	    if(VersionManager.getInstance().isAmazon()){
    	    	return;
    		}
			if (closeAdPending) {
				ServerParamsUtil.Params params = ServerParamsUtil.getParams("closebutton");
				// Goes home only when the "closebutton" server params exist, have result 0 and
				// status "on"; the flag is cleared either way.
				if (params != null && params.result == 0) {
					if ("on".equals(params.status)) {
						AdReporter.getInstance(this).report(this.getController().getDocumentInfo());
						HomeLauncher.startHome(this, this.getFilePath(), null, null, null);
					}
				}
				closeAdPending = false;
			} else if (backAdPending) {
				if (!isFromZipDocumentManager()) {
					// With lastState 2 (paused and resumed again since create), no back ad is
					// shown. Example: create, resume, back leaves lastState 0, so the ad can show;
					// create, pause, resume, back gives 2, so it is skipped.
					if (lastState != 2) {
						ServerParamsUtil.Params params = ServerParamsUtil.getParams("back_Ads");
						if (params != null && params.result == 0 && "on".equals(params.status)) {
			                // 展现广告
							PushBean bean = PushBackKeyManager.getInstance(
									getBaseContext()).getPushBeanForAd();
							if (bean != null
									&& PushBackKeyManager.getInstance(
											getBaseContext()).isAvailable(bean)) {
								PushBackKeyManager.getInstance(getBaseContext()).recordActualShow();
								Intent intent = new Intent(this,
												BackkeyAdActivity.class);
								startActivity(intent);
							}
						}
					}
				}
				// Reset whether or not an ad was shown, so the next back starts from a fresh
				// state.
				lastState = 0;
				backAdPending = false;
			}
		}
	}
	
	/** Back: the back ad's turn; a window that did not go home closes as its title bar's close does. */
	@Override
	public void onBackPressed() {
		setBackAdPending();
		handleBackPressed();
		if (!isFinishing() && !isFromDocumentManager()) {
			onCloseActivity();
		}
	}

	/** The title bar's close: the close ad's turn, then the window closes. */
	public final void closeFromTitleBar() {
		setCloseAdPending();
		handleBackPressed();
		if (!isFinishing()) {
			onCloseActivity();
		}
	}

	public final void markSkipSave() {
		this.skipSave = true;
		return;
	}
	
	public final void setCloseAdPending() {
		// The two ad flags are kept mutually exclusive; setting one clears the other.
		closeAdPending = true;
		backAdPending = false;
	}

	public final void setBackAdPending() {
		backAdPending = true;
		closeAdPending = false;
	}
	
	public final boolean isFromDocumentManager() {
		boolean fromDocumentManager = false;
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String extraKey = "FLAG_FROMDOCUMENTMANAGER";
			fromDocumentManager = bundle.getBoolean(extraKey);
		}

		return fromDocumentManager;
	}
	
	public DocumentController getController() {
		if(this.controller == null){
			// The file path is given to the controller only here, when it is created; later path
			// changes are not pushed to it.
			this.controller = new DocumentControllerImpl(this, this, null);
			this.controller.setFilePath(this.getFilePath());
		}
		return this.controller;
	}
	
	@Deprecated
	public final List<LabelRecord> getRecords() {
		return this.getController().getLabelRecords();
	}

	public int getRecordCount() {
		return this.getController().getRecordCount();
	}

	public final boolean isIgnoringResume() {
		return this.ignoreResume;
	}

	public void exitApp() {
		ActivityTracker.getInstance().remove(this);
		// Killing the process ends execution here, so the activity is dropped from the tracker
		// first.
		Process.killProcess(Process.myPid());
		return;
	}
	
	public void onBeforeExit() {
		// Do nothing
	}
	
	public void onAfterExit() {
		// Do nothing
	}

	public final void resumeSuper() {
		super.onResume();
		return;
	}
	
	@Override
	public void finish() {
		// Removing the queued refresh keeps a delayed refreshRunnable from refreshing and saving
		// the record after the window has closed.
		this.handler.removeCallbacks(this.refreshRunnable);
		// A window that closes gives up its record, and with it its slot and its label.
		if (this.getActivityType() != LabelRecord.ActivityType.DM) {
			this.getController().removeLabel(this.getFilePath(), false);
		}
		super.finish();
		return;
	}

	// Finishes without removing the pending refresh callback.
	void superFinish() {
		// Also skips removeLabel, so the window's record stays with the controller; used by
		// StopReceiver before it kills the process.
		super.finish();
	}

	private Runnable refreshRunnable = new Runnable() {

		@Override
		public final void run() {
			if (usesPolling()) {
				// Stops the polling loop so that a single refresh happens.
				handler.removeCallbacks(pollRunnable);
			}

			ignoreResume = false;
			onRefresh();
			if (!shouldSkipRefresh()) {
				// Runs after onRefresh so the record saved reflects the refreshed state.
				saveRecord();
			}
		}
	};

	// Re-checks every 50 ms until resume is no longer ignored, then refreshes.
	private Runnable pollRunnable = new Runnable() {

		@Override
		public final void run() {
			// Cleared first so that at most one poll callback is queued.
			handler.removeCallbacks(pollRunnable);
			if (isIgnoringResume()) {
				handler.postDelayed(pollRunnable, 50L);
			} else {
				// Removing the 1000 ms delayed refresh from onResume before running it directly
				// keeps the refresh from happening twice.
				handler.removeCallbacks(refreshRunnable);
				refreshRunnable.run();
			}
		}
	};

	public final void saveCurrentFile(boolean customFileName) {
		try {
			if(this.currentRecord != null) {
				// Reopens the current record's path, or the helper's recent path when no record
				// exists yet; the flag passed on is always false, and any exception is swallowed.
				this.openFile(currentRecord.filePath, false);
			} else {
				this.openFile(RecentFilePathHelper.getFilePath(this), false);
			}
		} catch (Exception e) {
			// Do nothing
		}
	}

	@Override
	public Resources getResources() {
		Resources resources;
		if (VersionManager.isMultiLanguage()) {
			boolean isFromOtherSource = OfficeApp.getInstance().followSystemLanguage;
			// Plain resources are used when following the system language with an empty language
			// setting, or in plugin or third-party mode.
			if ((isFromOtherSource && TextUtils.isEmpty(OfficeApp.getInstance().languageSetting))
					|| OfficeApp.getInstance().isPluginMode || OfficeApp.getInstance().isThirdPartyMode) {
				resources = super.getResources();
			} else {
				// Built once from the base assets, metrics and configuration, then reused;
				// onConfigurationChanged keeps it up to date.
				if (resourcesWrapper == null) {
					Resources baseResources = super.getResources();
					AssetManager assets = super.getAssets();
					DisplayMetrics d = baseResources.getDisplayMetrics();
					Configuration c = baseResources.getConfiguration();
					resourcesWrapper = new ResourcesWrapper(assets, d, c);
				}
				resources = this.resourcesWrapper;
			}
		} else {
			resources = super.getResources();
		}
		return resources;
	}

	/* Deprecated 接口 */
	@Deprecated
	public final void openFile(String filePath, boolean customFileName) {
		this.getController().openFile(filePath, customFileName);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Subclasses can turn off app-wide watching by overriding isWatchingDisabled.
		if ( !this.isWatchingDisabled() ) {
			OfficeApp.getInstance().startWatching();
		}
		if ( this.getActivityType() != LabelRecord.ActivityType.DM
				&& this.stopReceiver == null) {
			this.stopReceiver = new StopReceiver(this);
			IntentFilter intentFilter = new IntentFilter("cn.norvavio.moffice.stop");
			// From API 33, a receiver registered at runtime must say whether it is exported; it is
			// registered as not exported, so only broadcasts from this app reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				this.registerReceiver(this.stopReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				this.registerReceiver(this.stopReceiver, intentFilter);
			}
		}
		return;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (VersionManager.isMultiLanguage() && this.resourcesWrapper != null) {
			DisplayMetrics d = super.getResources().getDisplayMetrics();
			this.resourcesWrapper.updateConfiguration(newConfig, d);
		}
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The locale is applied before super.onCreate, so views created during creation already
		// use the chosen language.
		if (VersionManager.isMultiLanguage() && (!OfficeApp.getInstance().followSystemLanguage
				|| !TextUtils.isEmpty(OfficeApp.getInstance().languageSetting))) {
			Configuration c = this.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				c.setLocale(LocaleHelper.getDefault());
			} else {
				c.locale = LocaleHelper.getDefault();
			}
			this.getResources().updateConfiguration(c,
					this.getResources().getDisplayMetrics());
		}
		super.onCreate(savedInstanceState);

		this.lastState = 0;
		if (WindowUtil.supportsStatusBarStyle()) {
			WindowUtil.setStatusBarTransparent(this.getWindow(), true);
			WindowUtil.setStatusBarDarkMode(this.getWindow(), false);
		}
		if (this.getActivityType() != LabelRecord.ActivityType.DM) {
			IntentHelper.checkIntent(this.getIntent());
			boolean isExited = false;
			// An intent with no extras sends the launch through StartPublicActivity in a new task
			// and kills this process; the return keeps the rest of onCreate from running.
			if (this.getIntent().getExtras() == null) {
				Intent i = this.getIntent();
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setClass(this, StartPublicActivity.class);
				this.startActivity(i);
				Process.killProcess(Process.myPid());
				isExited = true;
			} 
			if (isExited) {
				return;
			}
			if (savedInstanceState != null) {
				// Only a recreated window (non-null saved state) can start with resume handling
				// deferred, and only when the generate-intent extra is still on the intent.
				this.ignoreResume = this.isFromGenerateIntent();
			}

			try {
				if ( DeviceUtil2.isMeizu() ) {
					DeviceUtil2.hideNavigationBar(this.getWindow(), this.getActionBar());
				}
			} catch (Exception e) {
				// A failure to hide the navigation bar is logged and creation goes on.
				String err = "hideMzNb " + e.getMessage();
				PerfLogger.log();
			}
		}

		if (VersionManager.isMultiLanguage() && (!OfficeApp.getInstance().followSystemLanguage || !TextUtils
				.isEmpty(OfficeApp.getInstance().languageSetting)) && !OfficeApp.getInstance().isPluginMode
				&& !OfficeApp.getInstance().isThirdPartyMode) {
			ExternalResourceHelper.init(this, this.getBaseContext());
		}
		return;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.handler.removeCallbacks(this.refreshRunnable);
		this.handler.removeCallbacks(this.pollRunnable);
		if (this.getActivityType() != LabelRecord.ActivityType.DM
				&& this.stopReceiver != null) {
			try {
				// Unregistering a receiver that is not registered throws IllegalArgumentException,
				// which is ignored; the field is cleared only on success.
				this.unregisterReceiver(this.stopReceiver);
				this.stopReceiver = null;
			} catch (IllegalArgumentException ex) {
				// Do nothing
			}
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
		// The refresh is skipped while resume is deferred, but the deferral ends here either way,
		// so the next intent refreshes.
		if (!this.ignoreResume) {
			this.getController().refresh(false);
		}
		this.ignoreResume = false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Moves 0 to 1 only; a later resume then moves 1 to 2.
		if (this.lastState == 0) {
			this.lastState = 1;
		}
		this.resumedOnce = true;
		if (VersionManager.isSdkSupported()) {
			BackgroundTaskManager.getInstance().onPause();
		}

		return;
	}
	
	@Override
	public void onPostResume() {
		super.onPostResume();
		this.handleCloseIntent();
		return;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.lastState == 1) {
			this.lastState = 2;
		}
		// Posted rather than called, so the document check runs after onResume has returned.
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				DocumentWatcher.check(MultiDocumentActivity.this);
			}
		});

		// Without storage permission the refresh is skipped and the permission is requested
		// instead; the window's record (in the app's own preferences) is kept all the same, as it
		// is what tells OpenIntentFactory that this slot holds this document.
		if (!PermissionHelper.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			PermissionHelper.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
			saveRecord();
		} else if (this.getActivityType() != LabelRecord.ActivityType.DM) {
			// Normal case: cancel any queued refresh and refresh now. While resume is deferred,
			// the refresh waits 1000 ms, and with polling it can come sooner, as soon as
			// ignoreResume clears. Example: ignoreResume clears at 300 ms, and the next 50 ms poll
			// runs the refresh and cancels the 1000 ms one.
			if (!this.ignoreResume) {
				this.handler.removeCallbacks(this.refreshRunnable);
				this.refreshRunnable.run();
			} else {
				this.handler.removeCallbacks(this.refreshRunnable);
				this.handler.postDelayed(this.refreshRunnable, 1000L);
				if (this.usesPolling()) {
					this.handler.postDelayed(this.pollRunnable, 50L);
				}
			}
			// After the first non-DM resume the generate-intent extra is gone, so
			// isFromGenerateIntent reads false from then on.
			this.markIntentConsumed();
		}
		if (!isFromZipDocumentManager() && !isFromDocumentManager()) {
			PushBackKeyManager.getInstance(getBaseContext()).registerCheckTask();
		}

		this.resumedOnce = false;
		if (VersionManager.isSdkSupported()) {
			BackgroundTaskManager.getInstance().setActivity(this);
			BackgroundTaskManager.getInstance().onResume();
		}
		return;
	}
	
	protected void markIntentConsumed() {
		// The guard limits the extra's removal to once per instance.
		if (!this.intentConsumed) {
			this.intentConsumed = true;
			Intent intent = this.getIntent();
			if (intent != null) {
				intent.removeExtra("FLAG_ISFROMGENERATEINTENTSTART");
			}
		}
		return;
	}
	
	protected boolean isFromGenerateIntent() {
		boolean canGenerate = false;
		Intent intent = this.getIntent();
		if (intent != null) {
			canGenerate = intent.getBooleanExtra(
					"FLAG_ISFROMGENERATEINTENTSTART", false);
		}

		return canGenerate;
	}
    
    public final class ResourcesWrapper extends Resources {
    	
    	public ResourcesWrapper(AssetManager assets, DisplayMetrics metrics,
				Configuration config) {
			super(assets, metrics, config);
		}

		@Override
    	public final String getString(int id) throws NotFoundException {
    		String str;
			try {
				// Each getter tries the external strings first and falls back to the packaged
				// resource on any exception, so a missing external string still resolves.
				str = ExternalResourceHelper.getString(
						MultiDocumentActivity.this.getBaseContext(), id);
			} catch (Exception e) {
				str = super.getString(id);
			}
    		return str;
    	}
    	
    	@Override
    	public final String[] getStringArray(int id) throws NotFoundException {
    		String[] strs;
			try {
				strs = ExternalResourceHelper.getStringArray(
						MultiDocumentActivity.this.getBaseContext(), id);
			} catch (Exception e) {
				strs = super.getStringArray(id);
			}
    		return strs;
    	}

		@Override
		public final CharSequence getText(int id) throws NotFoundException {
			CharSequence str;
			try {
				// Returns the external String as the CharSequence, so only the fallback keeps
				// styled text.
				str = ExternalResourceHelper.getString(
						MultiDocumentActivity.this.getBaseContext(), id);
			} catch (Exception e) {
				str = super.getText(id);
			}
			return str;
		}
    	
    }
    
}
