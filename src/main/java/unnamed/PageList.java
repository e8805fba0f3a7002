package unnamed;

/**
 * The pages of a layout, one below the other.
 */
public final class PageList extends EntryList<PageEntry> {
    public PageList() {
        super(new PageEntry());
    }

    /** The top of a page: the heights of the pages above it. */
    public float getPageTop(PageEntry page) {
        float top = 0;
        for (PageEntry entry : items) {
            if (entry == page) {
                break;
            }
            top += entry.height();
        }
        return top;
    }
}
