package unnamed;

import java.io.File;

import cn.norvavio.moffice.OfficeApp;

/**
 * Tells the files of the user's cloud space, which is the folder "cloud" in the app's files (see
 * UploadHelper).
 */
public final class CloudHelper {
    public static boolean isCloudPath(String path) {
        String cloud = new File(OfficeApp.getInstance().getFilesDir(), "cloud").getPath() + File.separator;
        return path != null && path.startsWith(cloud);
    }
}
