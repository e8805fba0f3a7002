/*
 * Reports whether a process id belongs to a running process of this app, by scanning the activity
 * manager's process list.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

import java.util.List;

/**
 * The app's processes.
 */
public final class ProcessUtil {
    /** Whether a process of this app with that id is running. */
    public static boolean isRunning(int pid) {
        ActivityManager am = (ActivityManager) OfficeApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // A missing activity manager or a null list falls through to false instead of throwing.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the pid is compared, and the first match ends the scan.
                if (process.pid == pid) {
                    return true;
                }
            }
        }
        return false;
    }
}
