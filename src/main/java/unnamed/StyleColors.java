package unnamed;

/**
 * The colours of the highlight styles that a line's marked stretches are filled with, by index
 * (0 none, then black, blue, turquoise, bright green, pink, red, yellow, white, dark blue, teal,
 * green, violet, dark red, dark yellow, dark grey and light grey).
 */
public final class StyleColors {
    private static final int[] COLORS = {
            0x00000000, 0xff000000, 0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffff00ff, 0xffff0000,
            0xffffff00, 0xffffffff, 0xff000080, 0xff008080, 0xff008000, 0xff800080, 0xff800000,
            0xff808000, 0xff808080, 0xffc0c0c0};

    private StyleColors() {
    }

    /** The colour of the style; an index out of the table is no highlight (transparent). */
    public static int colorFor(int styleIndex) {
        return styleIndex > 0 && styleIndex < COLORS.length ? COLORS[styleIndex] : COLORS[0];
    }
}
