package unnamed;

/**
 * A file that the app can open: its path and its type (its extension, such as "docx").
 */
public final class FileInfo {
    public final String path;
    public final String type;

    public FileInfo(String path, String type) {
        this.path = path;
        this.type = type;
    }
}
