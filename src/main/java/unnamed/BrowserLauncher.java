/*
 * Sends an ACTION_VIEW intent for the parsed address. A context that is not an Activity adds
 * FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity from outside an activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens web addresses in the device's browser.
 */
public final class BrowserLauncher {
    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
