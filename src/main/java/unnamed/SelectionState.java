package unnamed;

/**
 * What is selected in the shown document: the text range and the node (text box or table) that it
 * is anchored in, or a node selected as a whole. No range means no text is selected.
 */
public final class SelectionState {
    SelectionRange range;
    Anchor anchor;
    NodeAttributes selectedNode;

    public SelectionRange getRange() {
        return range;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public NodeAttributes getSelectedNode() {
        return selectedNode;
    }

    /** Where the selected text stands: its node. */
    public static final class Anchor {
        private final NodeAttributes node;

        public Anchor(NodeAttributes node) {
            this.node = node;
        }

        public NodeAttributes getNode() {
            return node;
        }
    }

    /** The selection's highlight as drawn, or null while none is drawn. */
    public Highlight highlight;

    /** A drawn highlight, drawn again once dirty. */
    public static final class Highlight {
        public boolean dirty;
    }
}
