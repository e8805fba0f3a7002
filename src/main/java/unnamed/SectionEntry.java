package unnamed;

/**
 * A section of a layout: the page it starts on, its page numbering and number format.
 */
public final class SectionEntry {
    public int pageIndex;
    public boolean pageNumStarted;
    public int pageNumStart;
    public int msonfc;
}
