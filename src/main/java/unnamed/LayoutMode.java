package unnamed;

/**
 * The layout mode of a view, by its type; types 2 and 6 lay floats out from the right.
 */
public class LayoutMode {
    private final int type;

    public LayoutMode(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
