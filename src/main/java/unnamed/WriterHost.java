package unnamed;

/**
 * A writer window as a caller that drives it from outside sees it: it opens a file and waits for
 * it, and asks after the document, its selection, its length and whether it loaded.
 */
public interface WriterHost {
    DocumentState2 getDocument();

    void close();

    Selection2 getSettings();

    LoadState getLoadState();

    String getFilePath();

    int getLength();

    boolean isLoadOK();

    void refreshView();

    /** Opens the file and returns once it is open. */
    boolean loadFile(String filePath);
}
