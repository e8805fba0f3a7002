package unnamed;

import android.util.SparseArray;

/**
 * The properties of a document's paragraphs, each under the id of its paragraph. An id tells
 * what it names in its top byte: 2 for a paragraph, whose index is in the rest.
 */
public final class Document4 {
    private final SparseArray<ParagraphNode> properties = new SparseArray<>();

    /** What the id names: 2 for a paragraph. */
    public static int getKind(int id) {
        return id >>> 24;
    }

    /** The paragraph's properties, or null while none is set. */
    public ParagraphNode getProperties(int id) {
        return properties.get(id);
    }

    public void setProperties(int id, ParagraphNode paragraph) {
        properties.put(id, paragraph);
    }
}
