package unnamed;

/**
 * The document of the window of this process: the PDF reader and the writer set its file when they
 * open it, the writer where it saved it.
 */
public final class DocumentInfo {
    private static final DocumentInfo INSTANCE = new DocumentInfo();
    private String filePath;
    private String savedFilePath;

    public static DocumentInfo getInstance() {
        return INSTANCE;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** Where the document was last saved, when that is not its own file (null till then). */
    public String getSavedFilePath() {
        return savedFilePath;
    }

    public void setSavedFilePath(String savedFilePath) {
        this.savedFilePath = savedFilePath;
    }
}
