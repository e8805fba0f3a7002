package unnamed;

import java.util.ArrayList;

/**
 * A saved layout node with the footnotes and endnotes that run onto its page: the reference of
 * the note continued, its story's node, and the references of the footnotes on the page.
 */
public final class FootnoteNode extends LayoutNode {
    public LayoutNode base;
    public int footNoteRefCp = -1;
    public LayoutNode footNoteState;
    public final ArrayList<Integer> footNoteRefCps = new ArrayList<>();
    public int endNoteRefCp = -1;
    public LayoutNode endNoteState;

    @Override
    public int getType() {
        return NodeBase.TYPE;
    }

    @Override
    public int getCp() {
        return base.getCp();
    }

    @Override
    public PendingSet.RecycleIterator<LayoutNode> getCells() {
        return base.getCells();
    }

    @Override
    public LayoutNode getFirstMergeCell() {
        return base.getFirstMergeCell();
    }

    @Override
    public int getRsOffset() {
        return base.getRsOffset();
    }

    @Override
    public int getFootNoteRefCp() {
        return footNoteRefCp;
    }

    @Override
    public LayoutNode getFootNoteState() {
        return footNoteState;
    }

    @Override
    public ArrayList<Integer> getFootNoteRefCps() {
        return footNoteRefCps;
    }

    @Override
    public int getEndNoteRefCp() {
        return endNoteRefCp;
    }

    @Override
    public LayoutNode getEndNoteState() {
        return endNoteState;
    }
}
