package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import cn.norvavio.moffice.OfficeApp;

/**
 * The app passcode. Once one is set, the app locks at start and whenever it comes back after
 * leaving the screen for longer than a switch between its own activities; each screen asks for
 * the passcode on resume while the app is locked.
 */
public final class PasscodeManager {
    static final long SWITCH_MILLIS = 2000L;
    private static boolean locked = true;
    private static long pausedAt;

    private static SharedPreferences prefs() {
        return OfficeApp.getInstance().getSharedPreferences("passcode", Context.MODE_PRIVATE);
    }

    public static boolean hasPasscode() {
        return prefs().getString("passcode_md5", null) != null;
    }

    public static void setPasscode(String passcode) {
        prefs().edit().putString("passcode_md5", Md5Util.md5(passcode)).commit();
        locked = false;
    }

    public static boolean isPasscodeRequired() {
        return locked && hasPasscode();
    }

    /** Unlocks the app when passcode is the one set. */
    public static boolean unlock(String passcode) {
        if (passcode != null && Md5Util.md5(passcode).equals(prefs().getString("passcode_md5", null))) {
            locked = false;
        }
        return !locked;
    }

    public static synchronized void onActivityPause(String activityName) {
        pausedAt = SystemClock.elapsedRealtime();
    }

    public static synchronized void onActivityResume(String activityName) {
        if (pausedAt != 0 && SystemClock.elapsedRealtime() - pausedAt > SWITCH_MILLIS) {
            locked = true;
        }
        pausedAt = 0;
    }
}
