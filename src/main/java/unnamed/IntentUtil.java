package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/** Whether an app on the device takes an intent. */
public final class IntentUtil {
    public static boolean canResolve(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
