package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppMarket {
    String marketId;
    String packageName;

    public AppMarket(String str) {
        this.packageName = str;
    }

    public final boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(this.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public Intent buildIntent(String str) {
        Intent intent = new Intent("android.intent.action.VIEW", buildUri(str));
        intent.setPackage(this.packageName);
        return intent;
    }

    protected Uri buildUri(String str) {
        return Uri.parse("market://details?id=" + str);
    }
}
