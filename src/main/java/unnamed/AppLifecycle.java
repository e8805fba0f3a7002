/*
 * Process-wide static flags for whether the app is started and for a launch flag, plus the startup
 * sequence run when an activity is created.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.define.VersionManager;

public final class AppLifecycle {
    private static boolean started = false;

    /**
     * Marks started and starts the launch timer before OfficeApp.prepare and the other setup, so
     * the timer covers them; OfficeApp.onCreate runs last.
     */
    public static void onActivityCreate(Activity activity) {
        markStarted();
        OfficeApp.getInstance().getStartupMonitor().launchTimer.start();
        OfficeApp.getInstance();
        OfficeApp.prepare();
        // The hardware acceleration window flag exists from API 11 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        if (VersionManager.getInstance().isJpGooglePlay()) {
            GooglePlayHelper.init(activity);
        }
        OfficeApp.getInstance().onCreate(activity);
    }

    public static void markStarted() {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void markStopped() {
        started = false;
    }

    private static boolean launchFlag = false;

    public static boolean isLaunchFlag() {
        return launchFlag;
    }

    public static void setLaunchFlag(boolean launchFlag) {
        AppLifecycle.launchFlag = launchFlag;
    }
}
