/*
 * Static helpers read the shared ShareConfig state to decide backup needs, keep a process-wide
 * skip-check flag, and derive a .pptx path.
 */
package unnamed;

public final class DocumentState {
    private static boolean skipCheck = false;

    public static boolean isNeedBackup() {
        return ShareConfig.openSource.equals(ShareConfig.OpenSource.NewFile) || DocumentKinds.isRemote(ShareConfig.filePath) || !FileAccess.isWritable(ShareConfig.filePath);
    }

    public static boolean isNewOrSpecial() {
        return ShareConfig.openSource.equals(ShareConfig.OpenSource.NewFile) || DocumentKinds.isRemote(ShareConfig.filePath);
    }

    public static boolean getSkipCheck() {
        return skipCheck;
    }

    public static void setSkipCheck(boolean skip) {
        skipCheck = skip;
    }

    public static String toPptxPath(String path) {
        if (DocumentKinds.hasPptxExtension(path)) {
            return path;
        }
        int i = path.lastIndexOf('.');
        // A dot counts only after the last '/' or '\\': "a/deck.ppt" becomes "a/deck.pptx", while
        // "v1.0/deck" has no extension and becomes "v1.0/deck.pptx".
        return PathHelper.toPath(i <= Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) ? path + ".pptx" : path.substring(0, i) + ".pptx");
    }
}
