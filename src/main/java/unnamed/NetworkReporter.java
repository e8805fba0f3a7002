/*
 * Logs one statistics event that names the kind of the active network.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.norvavio.moffice.OfficeApp;

/**
 * Reports which kind of network the app is used on.
 */
public final class NetworkReporter {
    public static void report(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No manager, no active network or no connection gives none; connected Wi-Fi gives wifi;
        // any other connected type counts as mobile.
        String kind = info == null || !info.isConnected() ? "none"
                : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        OfficeApp.getInstance().getStatistics().logEvent("public_network_" + kind);
    }
}
