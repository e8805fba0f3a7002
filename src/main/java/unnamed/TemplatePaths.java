package unnamed;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

/**
 * Where the template shop keeps its files: the shop's web package per version, the downloaded
 * templates per app, and the user's own templates. Folders are given without a trailing '/'.
 */
public final class TemplatePaths {
    private static String folder(File dir) {
        dir.mkdirs();
        return dir.getPath();
    }

    private static File root() {
        return new File(OfficeApp.getInstance().getFilesDir(), "template");
    }

    public static String getCacheDir() {
        return folder(new File(root(), "shop"));
    }

    public static String getVersionDir(String version) {
        return folder(new File(getCacheDir(), version));
    }

    public static String getDownloadDir(TemplateAppKinds.AppKind kind) {
        return folder(new File(root(), "download/" + kind.name()));
    }

    public static String getUserTemplateDir() {
        return folder(new File(root(), "user"));
    }
}
