package unnamed;

/**
 * A paragraph of the writer's document with the properties that its layout reads: its list
 * properties, its format state and its indents.
 */
public class ParagraphNode {
    /** The paragraph's format: the state it was last set in. */
    public static final class Format {
        int state;

        public final void setState(int state) {
            this.state = state;
        }
    }

    /** The paragraph's indents in points, each absent (null) until set. */
    public static final class Indents {
        Float firstLine;
        Float hanging;
        Float left;
        Float right;

        public final void setFirstLineIndent(float value) { firstLine = value; }
        public final boolean hasFirstLineIndent() { return firstLine != null; }
        public final void clearFirstLineIndent() { firstLine = null; }

        public final void setHangingIndent(float value) { hanging = value; }
        public final boolean hasHangingIndent() { return hanging != null; }
        public final void clearHangingIndent() { hanging = null; }

        public final void setLeftIndent(float value) { left = value; }
        public final boolean hasLeftIndent() { return left != null; }
        public final void clearLeftIndent() { left = null; }

        public final void setRightIndent(float value) { right = value; }
        public final boolean hasRightIndent() { return right != null; }
        public final void clearRightIndent() { right = null; }
    }

    private final ParagraphProps listProps = new ParagraphProps();
    private final Format format = new Format();
    private final Indents indents = new Indents();

    public final ParagraphProps getListProps() {
        return listProps;
    }

    public final Format getFormat() {
        return format;
    }

    public final Indents getIndents() {
        return indents;
    }
}
