package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;

/**
 * Shares text: to any app the user picks from the system's list, or to WeChat through a
 * ShareDialog.
 */
public final class ShareHelper {
    /** Offers the text to the apps that take shared text, under the title (null: the system's). */
    public static void shareText(Context context, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /** Lets the user share the text to a WeChat friend or the moments. */
    public static void shareWithDialog(Context context, String text, String title, ShareDialog dialog) {
        dialog.show(text);
    }

    /** Tells the system of a saved file, so that other apps can see and share it. */
    public static void notifySaved(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
    }
}
