package unnamed;

/**
 * A page background that names a fill of the theme by index, tinted with a colour.
 */
public class FillReference {
    private final int index;
    private final int color;

    public FillReference(int index, int color) {
        this.index = index;
        this.color = color;
    }

    public final int getIndex() {
        return index;
    }

    public final int getColor() {
        return color;
    }
}
