package unnamed;

/**
 * A typed part of a slide element: its content (3 linked), its autofit (2 shrink).
 */
public class ElementContent {
    private final int type;

    public ElementContent(int type) {
        this.type = type;
    }

    public final int type() {
        return type;
    }
}
