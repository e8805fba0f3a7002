package unnamed;

/**
 * The page layout of a document: its pages in order and its sections.
 */
public final class LayoutDocument {
    public final PageList pages = new PageList();
    public final PendingSet<SectionEntry> sections = new PendingSet<>();
}
