package unnamed;

/**
 * A pattern fill: a two-colour picture tinted with the fill's colour (the pattern's dark pixels)
 * and its back colour (the light ones).
 */
public class ColorFill extends GradientStyle2 {
    public ColorFill(final int layer) {
        super(layer, 3);
    }

    public final int getBackColor() {
        return this.getBackgroundColor();
    }
}
