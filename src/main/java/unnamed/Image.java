package unnamed;

/**
 * The shading of a run or border: its style (0 clear, 1 solid, 2 to 20 percent patterns, 0xffff
 * none), its colour and the pattern's second colour; -2 is unset and 0xff000000 automatic.
 */
public class Image {
    int style;
    int color = -2;
    int secondaryColor = -2;
    boolean tinted;

    public int getStyle() {
        return style;
    }

    public int getColor() {
        return color;
    }

    /** Whether the shading shows: a style that is not none. */
    public boolean isValid() {
        return style != 0xffff;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    /** Whether the shading is a tint that automatic text is read against. */
    public boolean isTinted() {
        return tinted;
    }
}
