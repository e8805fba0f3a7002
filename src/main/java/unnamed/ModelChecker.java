package unnamed;

import android.os.Build;

/**
 * Device models that need their own handling.
 */
public final class ModelChecker {
    /** Meizu devices draw the translucent status bar over the content, so the flag is cleared. */
    public static boolean needsStatusBarFix() {
        return DeviceUtil2.isMeizu() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
