package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import cn.norvavio.moffice.R;

import java.io.File;

/**
 * Checks a document tree that the user granted against the storage root it was asked for, and
 * explains how to grant the right one.
 */
public final class SdcardPermissionHelper {
    /**
     * A tree of the external storage provider is named "volume:path": the volume "primary" is the
     * primary storage (the first root), any other is the id that the volume's root folder is named by.
     */
    public static boolean isMatchedStorageRoot(Context context, Uri treeUri, String root) {
        String docId = DocumentsContract.getTreeDocumentId(treeUri);
        int colon = docId.indexOf(':');
        String volume = colon < 0 ? docId : docId.substring(0, colon);
        if ("primary".equals(volume)) {
            return root.equals(StorageUtil.getStoragePaths(context)[0]);
        }
        return new File(root).getName().equals(volume);
    }

    public static void showHelp(Activity activity) {
        ThemeHelper.createMessageDialog(activity, activity.getString(R.string.public_storage_permission_help), null).show();
    }
}
