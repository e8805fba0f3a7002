/*
 * Hands a file to the Dropbox app through an ACTION_SEND intent aimed at its package; isAvailable
 * tells whether that app is there to receive it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

/**
 * Sends a file to the Dropbox app, which uploads it.
 */
public final class DropboxShareHelper {
    static final String DROPBOX_PACKAGE = "com.dropbox.android";

    /** Whether the Dropbox app is installed. */
    public static boolean isAvailable() {
        return AdPolicy.isPackageInstalled(OfficeApp.getInstance(), DROPBOX_PACKAGE);
    }

    public static void share(Context context, String path, ShareItem.Listener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(FileMimeTypes.getMimeType(new File(path)));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        // The intent is aimed at one package, so no chooser shows; if the app is not installed,
        // startActivity throws ActivityNotFoundException.
        intent.setPackage(DROPBOX_PACKAGE);
        context.startActivity(intent);
    }
}
