package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.norvavio.moffice.OfficeApp;

/**
 * Runtime permissions: whether one is held, and asking the user for it.
 */
public final class PermissionHelper {
    public static final int REQUEST_CODE = 0x2710;
    private static final java.util.Map<String, OnPermissionResult> pending = new java.util.HashMap<>();

    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the app asked for the permission before, whatever the answer was. */
    public static boolean isRequested(String permission) {
        return OfficeApp.getInstance().getSharedPreferences("permissions", Context.MODE_PRIVATE).getBoolean(permission, false);
    }

    public static void setRequested(String permission, boolean requested) {
        OfficeApp.getInstance().getSharedPreferences("permissions", Context.MODE_PRIVATE).edit().putBoolean(permission, requested).apply();
    }

    /** Told whether the permission that was asked for is held. */
    public interface OnPermissionResult {
        void onPermission(boolean granted);
    }

    /** Whether the app may ask for the permission: the manifest declares it. */
    public static boolean checkPermission(Activity activity, String permission) {
        try {
            String[] declared = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            return declared != null && java.util.Arrays.asList(declared).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Asks for the permission; the result comes when the activity hands it to onResult. */
    public static void requestPermission(Activity activity, String permission, OnPermissionResult result) {
        pending.put(permission, result);
        requestPermission(activity, permission);
    }

    /** Hands an answer from onRequestPermissionsResult to the caller that asked. */
    public static void onResult(String permission, boolean granted) {
        OnPermissionResult result = pending.remove(permission);
        if (result != null) {
            result.onPermission(granted);
        }
    }

    public static void requestPermission(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
        }
    }
}
