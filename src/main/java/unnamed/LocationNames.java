/*
 * Maps a folder name, ignoring case, to the string resource shown for it.
 */
package unnamed;

import cn.norvavio.moffice.R;

import java.util.Locale;

/**
 * The names shown for well-known folders (see PathLocator); -1 for any other folder.
 */
public final class LocationNames {
    public static int getResId(String folder) {
        if (folder == null) {
            return -1;
        }
        // Locale.ROOT makes lowercasing independent of the device locale, so "Download" or
        // "DOWNLOAD" both match "download".
        switch (folder.toLowerCase(Locale.ROOT)) {
            case "download":
                return R.string.public_location_download;
            case "bluetooth":
                return R.string.public_location_bluetooth;
            case "documents":
                return R.string.documentmanager_myDocumentsRootName;
            default:
                return -1;
        }
    }
}
