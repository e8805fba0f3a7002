package unnamed;

/**
 * A document as its layout sees it: the owner of its pooled layout nodes.
 */
public class Document3 {
    /** A new glyph piece of its layout. */
    public LineLayouter allocate() {
        return new LineLayouter();
    }

    private final java.util.ArrayList<PageEntry> freePages = new java.util.ArrayList<>();
    private final java.util.ArrayList<SectionEntry> freeSections = new java.util.ArrayList<>();

    public NodeBase newNodeBase() {
        return new NodeBase();
    }

    public OffsetNode newOffsetNode() {
        return new OffsetNode();
    }

    public MergeNode newMergeNode() {
        return new MergeNode();
    }

    public GroupNode newGroupNode() {
        return new GroupNode();
    }

    public FootnoteNode newFootnoteNode() {
        return new FootnoteNode();
    }

    public PageEntry newPageEntry() {
        return freePages.isEmpty() ? new PageEntry() : freePages.remove(freePages.size() - 1);
    }

    public SectionEntry newSectionEntry() {
        return freeSections.isEmpty() ? new SectionEntry() : freeSections.remove(freeSections.size() - 1);
    }

    /** Takes back a page entry no longer in use; newPageEntry hands it out again. */
    public void release(PageEntry entry) {
        entry.node = null;
        entry.setHeight(0);
        freePages.add(entry);
    }

    public void release(SectionEntry entry) {
        entry.pageIndex = 0;
        entry.pageNumStarted = false;
        entry.pageNumStart = 0;
        entry.msonfc = 0;
        freeSections.add(entry);
    }
}
