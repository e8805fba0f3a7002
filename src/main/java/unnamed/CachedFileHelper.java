package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

/**
 * A document whose file is gone can still be opened from the copy that its editor keeps in the
 * temp directory, named ".<md5 of the path>.~tmp".
 */
public final class CachedFileHelper {
    /** The kept copy of file, or null when there is none. */
    public static File restore(Context context, File file, String md5) {
        File copy = new File(OfficeApp.getInstance().getPathStorage().getTempDirectory() + "." + md5 + ".~tmp");
        return copy.exists() ? copy : null;
    }
}
