package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Shares text through the apps that the user picks from the system's chooser (titled by title when
 * given).
 */
public final class ShareLauncher {
    public static void share(Context context, String text, String title) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, title));
    }
}
