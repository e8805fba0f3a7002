// Stand-in for the document engine's locks (the engine is not rebuilt): the stand-in edits the
// document on the UI thread only, so its write lock guards nothing.
package unnamed;

public class DocumentLocks {
    public DocumentLock writeLock() {
        return new DocumentLock();
    }
}
