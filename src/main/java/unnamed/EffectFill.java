package unnamed;

/**
 * A composite fill of a linked element, its own colour drawn with the element's effect opacity.
 */
public class EffectFill extends CompositeFill {
    /** The opacity, 0 to 255, that the composite's own colour is drawn with. */
    public int effectOptions = 255;

    public final void setEffectOptions(int options) {
        effectOptions = options;
    }
}
