package unnamed;

/**
 * The objects that the engine lays over its lines (floating shapes), drawn by their renderer with
 * the section's painter and style sheet.
 */
public final class OverlayLayout {
    public final LayoutEngine owner;
    public Painter painter;
    public Object styleSheet;
    public final Renderer renderer = new Renderer();

    public OverlayLayout(LayoutEngine owner) {
        this.owner = owner;
    }

    /** Draws the overlay of the engine it is attached to. */
    public static final class Renderer {
        LayoutEngine engine;

        public void attach(LayoutEngine engine) {
            this.engine = engine;
        }
    }
}
