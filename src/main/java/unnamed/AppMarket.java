/*
 * Represents one store app by its package name: isInstalled asks the PackageManager for that
 * package, and buildIntent makes a VIEW intent for a details URI of a given app, pinned to the
 * store's package so only that store can handle it. Subclasses change the URI or add extras by
 * overriding buildUri or buildIntent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppMarket {
    /**
     * Channel id stamped by MarketManager at registration; openMarket uses it in the rating event
     * name.
     */
    String marketId;
    String packageName;

    public AppMarket(String packageName) {
        this.packageName = packageName;
    }

    public final boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(this.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public Intent buildIntent(String appPackageName) {
        Intent intent = new Intent("android.intent.action.VIEW", buildUri(appPackageName));
        intent.setPackage(this.packageName);
        return intent;
    }

    protected Uri buildUri(String appPackageName) {
        return Uri.parse("market://details?id=" + appPackageName);
    }
}
