// Stand-in for the document engine's layout (the engine is not rebuilt): the stand-in lays the document
// out on the UI thread only, so its locks guard nothing and only say that a part is held.
package unnamed;

public class DocumentLock {
    public void unlock() {
    }
}
