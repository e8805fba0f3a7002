package unnamed;

/**
 * A fill word: the fill type in the top byte, and an RGB colour or a preset number below it.
 */
public final class Attrs {
    public static final int WHITE = rgb(255, 255, 255);

    public static int typeOf(int word) {
        return word >>> 24;
    }

    public static int red(int word) {
        return (word >> 16) & 0xFF;
    }

    public static int green(int word) {
        return (word >> 8) & 0xFF;
    }

    public static int blue(int word) {
        return word & 0xFF;
    }

    public static int presetOf(int word) {
        return word & 0xFFFFFF;
    }

    /** The solid fill word of a colour. */
    public static int rgb(int r, int g, int b) {
        return (1 << 24) | (r << 16) | (g << 8) | b;
    }

    /** The texture fill word of a texture preset. */
    public static int toColor(int preset) {
        return (4 << 24) | preset;
    }

    /** The solid fill word of an ARGB colour; its alpha is dropped. */
    public static int fromColor(int argb) {
        return rgb(red(argb), green(argb), blue(argb));
    }
}
