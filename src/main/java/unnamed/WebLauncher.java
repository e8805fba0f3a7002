package unnamed;

import android.content.Intent;
import android.net.Uri;

/**
 * Web links and the app: tells whether the app was opened from a web page's link.
 */
public final class WebLauncher {
    public static boolean isLaunchedFromWeb(Intent intent) {
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            return false;
        }
        Uri data = intent.getData();
        return data != null && ("http".equals(data.getScheme()) || "https".equals(data.getScheme()));
    }

    /** Opens a web page in the browser. */
    public static void openUrl(android.content.Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
