package unnamed;

import android.text.TextUtils;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

/**
 * Which files the social ad may offer to share: a file of the user's on the device, not a copy
 * in the app's own folders.
 */
public final class AdFileFilter {
    public static boolean accepts(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        OfficeApp app = OfficeApp.getInstance();
        File external = app.getExternalFilesDir(null);
        return !path.startsWith(app.getApplicationInfo().dataDir + "/")
                && (external == null || !path.startsWith(external.getParent() + "/"));
    }
}
