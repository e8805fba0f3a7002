/*
 * Keeps static colour state shared by every caller. colorFor hands the seven palette colours to
 * categories in turn and remembers each assignment. adjust lightens or darkens a colour through
 * ColorUtil and caches the result per input colour, in one map for each mode. Nothing is ever
 * removed from the maps.
 */
package unnamed;

import java.util.HashMap;

/**
 * Category colours and cached lightened or darkened colours.
 */
public final class ColorPalette {

    /** The ratio for lightening a color. */
    public static float lightenRatio = 0.6f;
    /** Colours handed out to categories in turn. */
    public static final int[] colors = {
            0xff6eb4f3,
            0xffdb5552,
            0xffaed166,
            0xff9572bf,
            0xff58c1dd,
            0xfff98a2e,
            0xfff5d747};
    /**
     * Maps a category to its slot in colors; an entry is added on the first request for that
     * category.
     */
    private static HashMap<Integer, Integer> assignedColors = new HashMap<>();
    private static HashMap<Integer, Integer> darkenCache = new HashMap<>();
    /**
     * The next palette slot to hand out; it wraps to 0 after the last colour.
     */
    private static int nextIndex = 0;
    private static HashMap<Integer, Integer> lightenCache = new HashMap<>();

    /** The ratio for darkening a color. */
    public static float darkenRatio = 0.4f;

    public static int colorFor(int alignedCategory) {

        Integer colorIndex;
        colorIndex = assignedColors.get(alignedCategory);

        // The first seven new categories get slots 0 to 6 and the eighth wraps to slot 0, so
        // categories can end up sharing a colour.
        if (colorIndex == null) {
            colorIndex = nextIndex;
            int size = colors.length;

            nextIndex = (nextIndex + 1);

            nextIndex = nextIndex % size;

            assignedColors.put(alignedCategory, colorIndex);
        }
        return colors[colorIndex];
    }

    public static int lighten(int color) {
        return adjust(color, ColorUtil.Mode.lighten);
    }

    /**
     * Returns the lightened or darkened colour, cached per colour.
     */
    public static int adjust(int color, ColorUtil.Mode adjustment) {
        Integer adjustedColor;

        HashMap<Integer, Integer> cache;
        // Any mode other than lighten uses the darken cache; a mode that is neither lighten nor
        // darken falls to the default branch and is lightened, but stored in that cache.
        if (adjustment == ColorUtil.Mode.lighten) {
            cache = lightenCache;
        } else {
            cache = darkenCache;
        }

        adjustedColor = cache.get(color);

        // A cached result keeps the ratio in force when it was computed, so changing lightenRatio
        // or darkenRatio later leaves colours already cached unchanged.
        if (adjustedColor == null) {
            switch (adjustment) {
                case lighten: {
                    adjustedColor = ColorUtil.lightenColor(color,
                            lightenRatio);
                }
                break;

                case darken: {
                    adjustedColor = ColorUtil.darkenColor(color,
                            darkenRatio);
                }
                break;
                default: {
                    adjustedColor = ColorUtil.lightenColor(color,
                            lightenRatio);
                }
                break;
            }

            cache.put(color, adjustedColor);
        }

        return adjustedColor;
    }
}
