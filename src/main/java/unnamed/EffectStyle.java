package unnamed;

/**
 * The effects of an element, as its colours read them: the colour of its shadow, which may itself
 * be a colour transform code.
 */
public class EffectStyle {
    int shadowColor = 0x808080;

    public final int getShadowColor() {
        return shadowColor;
    }
}
