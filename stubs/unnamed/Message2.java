// Stand-in for a record of the office-file reader (the reader is not rebuilt): its text and its
// child records by tag.
package unnamed;

import java.util.Map;

public class Message2 {
    private final String text;
    private final Map<Integer, Message2> children;

    public Message2(String text, Map<Integer, Message2> children) {
        this.text = text;
        this.children = children;
    }

    /** The child record of the tag, or null when the record has none. */
    public final Message2 getChild(int tag) {
        return children.get(tag);
    }

    @Override
    public String toString() {
        return text;
    }
}
