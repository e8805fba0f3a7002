package unnamed;

import android.graphics.Color;

/**
 * Colour arithmetic on ARGB ints: alpha, and lightening or darkening toward white or black.
 */
public final class ColorUtil {
    public enum Mode {
        lighten, darken
    }

    /** The colour as the screen shows it: document colours are RGB and show opaque. */
    public static int toDisplayColor(int color) {
        return color | 0xFF000000;
    }

    /** The colour's own alpha scaled by alpha (0 to 1). */
    public static int applyAlpha(int color, float alpha) {
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        return (a << 24) | (color & 0xFFFFFF);
    }

    /** Moves each channel the given share of the way to white. */
    public static int lightenColor(int color, float ratio) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        return Color.argb(Color.alpha(color), Math.round(r + (255 - r) * ratio),
                Math.round(g + (255 - g) * ratio), Math.round(b + (255 - b) * ratio));
    }

    /** Moves each channel the given share of the way to black. */
    public static int darkenColor(int color, float ratio) {
        return Color.argb(Color.alpha(color), Math.round(Color.red(color) * (1 - ratio)),
                Math.round(Color.green(color) * (1 - ratio)), Math.round(Color.blue(color) * (1 - ratio)));
    }
}
