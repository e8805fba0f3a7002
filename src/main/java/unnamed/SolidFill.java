package unnamed;

/**
 * A fill of one colour.
 */
public class SolidFill extends FillPaint {
    private final int color;

    public SolidFill(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }
}
