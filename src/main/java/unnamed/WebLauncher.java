package unnamed;

import android.content.Intent;
import android.net.Uri;

import cn.norvavio.moffice.main.push.explore.PushTipsWebActivity;

/**
 * Web links and the app: tells whether the app was opened from a web page's link, and opens web pages
 * inside the app.
 */
public final class WebLauncher {
    public static boolean isLaunchedFromWeb(Intent intent) {
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            return false;
        }
        Uri data = intent.getData();
        return data != null && ("http".equals(data.getScheme()) || "https".equals(data.getScheme()));
    }

    /** Opens a web page in the app's own web screen. */
    public static void openUrl(android.content.Context context, String url) {
        context.startActivity(new Intent(context, PushTipsWebActivity.class).putExtra(PushExtras.EXTRA_URL, url));
    }
}
