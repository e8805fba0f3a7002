package unnamed;

/**
 * A pattern fill: a two-colour picture tinted with the fill's colour (the pattern's dark pixels)
 * and its back colour (the light ones).
 */
public class ColorFill extends GradientStyle2 {
    public ColorFill(final int layer) {
        super(layer, 1);
    }

    public final int getBackColor() {
        return this.getBackgroundColor();
    }

    /** The alpha (0 to 255) of the pattern's foreground, its back colour. */
    public final void setSecondTransparency(final float alpha) {
        this.attributes.setFloat(491, alpha);
    }
}
