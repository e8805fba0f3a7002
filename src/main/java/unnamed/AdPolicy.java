package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks that decide whether an ad or an offer may be shown on this device.
 */
public final class AdPolicy {
    /** Whether the app with the given package name is installed. */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Ads are shown outside the Chinese region only. */
    public static boolean isRegionAllowed(Context context) {
        return !cn.norvavio.moffice.define.VersionManager.isChineseRegion();
    }

    /** Ads wait a day after the app was installed. */
    public static boolean isTimeAllowed(Context context) {
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return System.currentTimeMillis() - installed > 24L * 60 * 60 * 1000;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
