// Stand-in for the document engine's story model (the engine is not rebuilt): the stand-in document is
// plain text with its shapes kept beside it, each anchored at a character position; no shape is
// linked to another through an anchor there.
package unnamed;

public class AnchorTable {
    public AnchorEntry getEntry(int cp) {
        return null;
    }

    public static final class AnchorEntry {
        int elementId;

        public int getElementId() {
            return elementId;
        }
    }
}
