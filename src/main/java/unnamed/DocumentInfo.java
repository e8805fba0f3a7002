package unnamed;

/**
 * The document of the window of this process: the PDF reader sets its file when it opens it.
 */
public final class DocumentInfo {
    private static final DocumentInfo INSTANCE = new DocumentInfo();
    private String filePath;

    public static DocumentInfo getInstance() {
        return INSTANCE;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
