package unnamed;

/**
 * The icons of files, by their names: the icon of the file's type, and the icon that marks a
 * starred file.
 */
public final class FileIconProvider {
    public int getIconResId(String name) {
        return FileTypeIconUtil.getIconRes(name);
    }

    public static int getStatusIconResId(String name) {
        return FileTypeIconUtil.getStarIconResId(name);
    }
}
