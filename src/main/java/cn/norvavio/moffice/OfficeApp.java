package cn.norvavio.moffice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.define.VersionManager;

import cn.norvavio.moffice.main.framework.BaseActivity;

import java.util.Locale;

import unnamed.AppLifecycle;
import unnamed.BackgroundExecutor2;
import unnamed.BaseWatchingBroadcast;
import unnamed.CrashReportHelper;
import unnamed.ExternalResourceHelper;
import unnamed.FileIconProvider;
import unnamed.EventReporter;
import unnamed.FileTypes;
import unnamed.LabelRecordStore;
import unnamed.OfficeSaveHandler;
import unnamed.PathStorage;
import unnamed.Stats;

/**
 * The application: channel, language settings, paths, statistics and the start-up work that the
 * screens share. getInstance() is set in onCreate, before any activity runs.
 */
public class OfficeApp extends Application {
    private static OfficeApp instance;
    public static float density = 1.0F;

    /** The app language follows the system unless languageSetting names another one. */
    public boolean followSystemLanguage = true;
    public String languageSetting;
    /** Set when the app runs as a plug-in or is driven by a third party: no language pack then. */
    public boolean isPluginMode;
    public boolean isThirdPartyMode;

    private Stats statistics;
    private OfficeSaveHandler officeSaveHandler;
    private PathStorage pathStorage;
    private LabelRecordStore labelRecords;
    private final StartupMonitor startupMonitor = new StartupMonitor();
    private LaunchCounter launchCounter;
    private boolean prepared;
    private boolean killed;
    private final BaseWatchingBroadcast watchingBroadcast = new BaseWatchingBroadcast();

    public static OfficeApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        density = getResources().getDisplayMetrics().density;
        VersionManager.create(getChannel());
        CrashReportHelper.install(this);
        EventReporter.init();
    }

    /** The distribution channel of this build, such as "cn00001". */
    /** The app's version name (empty when unknown). */
    public String getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getChannel() {
        return getString(R.string.app_channel);
    }

    /** The channel of the first install: kept from the first call on, through updates. */
    public String getFirstChannel() {
        SharedPreferences preferences = getSharedPreferences("app_channel", Context.MODE_PRIVATE);
        String first = preferences.getString("first_channel", null);
        if (first == null) {
            first = getChannel();
            preferences.edit().putString("first_channel", first).commit();
        }
        return first;
    }

    /** The kind of editor that opens path, by its extension; null when no editor opens it. */
    public LabelRecord.ActivityType getDocumentType(String path) {
        if (FileTypes.isPresentationFile(path)) {
            return LabelRecord.ActivityType.PPT;
        }
        if (FileTypes.isSpreadsheetFile(path)) {
            return LabelRecord.ActivityType.ET;
        }
        if (FileTypes.isPdfFile(path)) {
            return LabelRecord.ActivityType.PDF;
        }
        return FileTypes.isSupportedDocument(path) ? LabelRecord.ActivityType.WRITER : null;
    }

    /** The language of the app's texts: the one set, or the system's. */
    public String getLanguage() {
        if (followSystemLanguage || TextUtils.isEmpty(languageSetting)) {
            return Locale.getDefault().getLanguage();
        }
        return languageSetting;
    }

    /** Set when the app is being closed for a language change, before the process ends. */
    public void setKilled(boolean killed) {
        this.killed = killed;
    }

    /** The save of the document in front, which that document's window sets; null when none. */
    public OfficeSaveHandler getOfficeSaveHandler() {
        return officeSaveHandler;
    }

    public void setOfficeSaveHandler(OfficeSaveHandler handler) {
        this.officeSaveHandler = handler;
    }

    /** A text in the app's language: from the language pack when it has it, else the packaged one. */
    public String getLocalizedString(int id) {
        try {
            return ExternalResourceHelper.getString(this, id);
        } catch (android.content.res.Resources.NotFoundException e) {
            return getString(id);
        }
    }

    public FileIconProvider getFileIconProvider() {
        return new FileIconProvider();
    }

    public Stats getTracker() {
        return getStatistics();
    }

    public Stats getStatistics() {
        if (statistics == null) {
            statistics = new Stats(this);
        }
        return statistics;
    }

    /** The records of the open document windows, shared by all processes. */
    public synchronized LabelRecordStore getLabelRecords() {
        if (labelRecords == null) {
            labelRecords = new LabelRecordStore(this);
        }
        return labelRecords;
    }

    public PathStorage getPathStorage() {
        if (pathStorage == null) {
            pathStorage = new PathStorage(this);
        }
        return pathStorage;
    }

    public StartupMonitor getStartupMonitor() {
        return startupMonitor;
    }

    public LaunchCounter getLaunchInfo() {
        if (launchCounter == null) {
            launchCounter = new LaunchCounter(getSharedPreferences("app_launch", Context.MODE_PRIVATE));
        }
        return launchCounter;
    }

    /** Work that only the first activity of the process needs; later calls do nothing. */
    public static void prepare() {
        OfficeApp app = getInstance();
        if (app.prepared) {
            return;
        }
        app.prepared = true;
        app.getLaunchInfo().countLaunch();
    }

    /** Called when an activity is created by the launcher path. */
    public void onCreate(Activity activity) {
        startupMonitor.launchTimer.stop();
    }

    /**
     * Documents open side by side in their own windows (see MultiActivityConfig), so the app is
     * never limited to one document.
     */
    public boolean isSingleDocMode() {
        return false;
    }

    public void onActivityResumed() {
        AppLifecycle.markStarted();
    }

    /**
     * The app counts as stopped when, once the stopping activity is done, none of its screens is
     * current.
     */
    public static void onActivityStopped() {
        BackgroundExecutor2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (BaseActivity.currentActivity == null) {
                    AppLifecycle.markStopped();
                }
            }
        });
    }

    /** Starts telling the watchers when the storage of documents changes. */
    public void startWatching() {
        watchingBroadcast.register(this);
    }

    public BaseWatchingBroadcast getWatchingBroadcast() {
        return watchingBroadcast;
    }

    /** The document window was opened on a mail app's attachment (its intent carries a mail app's content). */
    public static boolean isOpenedFromMail(Activity activity) {
        android.net.Uri data = activity.getIntent().getData();
        return data != null && data.getAuthority() != null && data.getAuthority().contains("mail");
    }

    public static boolean isSubApp() {
        return false;
    }

    /** Times the steps of the start. */
    public static final class StartupMonitor {
        public final Timer launchTimer = new Timer();
    }

    public static final class Timer {
        private long startTime;
        private long elapsed;

        public void start() {
            startTime = SystemClock.elapsedRealtime();
        }

        public void stop() {
            if (startTime > 0) {
                elapsed = SystemClock.elapsedRealtime() - startTime;
                startTime = 0;
            }
        }

        public long getElapsed() {
            return elapsed;
        }
    }

    /** Counts the launches of the app, kept across processes in preferences. */
    public static final class LaunchCounter {
        private final SharedPreferences preferences;

        LaunchCounter(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        void countLaunch() {
            preferences.edit().putInt("launch_count", getLaunchCount() + 1).apply();
        }

        public int getLaunchCount() {
            return preferences.getInt("launch_count", 0);
        }
    }
}
