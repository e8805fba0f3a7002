package unnamed;

import android.content.Context;

/**
 * Shares text through the apps that the user picks from the system's chooser (titled by title when
 * given).
 */
public final class ShareLauncher {
    public static void share(Context context, String text, String title) {
        ShareHelper.shareText(context, text, title);
    }
}
