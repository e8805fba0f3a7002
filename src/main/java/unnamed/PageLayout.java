package unnamed;

/**
 * How the engine places its lines on pages: the pages' painter and style sheet, taken from the
 * section.
 */
public final class PageLayout {
    public final LayoutEngine owner;
    public Painter painter;
    public Object styleSheet;

    public PageLayout(LayoutEngine owner) {
        this.owner = owner;
    }
}
