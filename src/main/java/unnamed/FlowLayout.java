package unnamed;

/**
 * How the engine lays its lines out in the reading (flow) view: as one column the view's width,
 * with the section's painter and style sheet.
 */
public final class FlowLayout {
    public final LayoutEngine owner;
    public Painter painter;
    public Object styleSheet;

    public FlowLayout(LayoutEngine owner) {
        this.owner = owner;
    }
}
