package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Runtime permissions: whether one is held, and asking the user for it.
 */
public final class PermissionHelper {
    public static final int REQUEST_CODE = 0x2710;

    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
        }
    }
}
