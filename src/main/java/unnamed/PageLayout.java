package unnamed;

/**
 * How the engine places its lines on pages: the pages' painter and style sheet, taken from the
 * section. Each line goes on the page its top falls in, pages being the section's view high.
 */
public final class PageLayout {
    public final LayoutEngine owner;
    public Painter painter;
    public Object styleSheet;

    public PageLayout(LayoutEngine owner) {
        this.owner = owner;
    }

    /** The page that a line at the height stands on. */
    public int pageAt(float top) {
        float pageHeight = owner.section.getVisibleHeight();
        return pageHeight > 0 ? (int) (top / pageHeight) : 0;
    }
}
