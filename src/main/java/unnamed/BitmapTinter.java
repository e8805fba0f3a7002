package unnamed;

import android.graphics.Bitmap;

/**
 * Shading patterns: pattern 1 is solid, and 2 to 20 cover 5% to 95% of each 8-pixel tile with the
 * pattern colour, spread evenly over the background colour.
 */
public final class BitmapTinter {
    private static final int TILE = 8;

    /** The colour that fills the whole rect, or null when the pattern needs a tile. */
    public static Integer getSolidColor(int pattern, int color, int backColor) {
        return pattern == 1 ? Integer.valueOf(color) : null;
    }

    /** The tile of patterns 2 to 20; null for any other. */
    public static Bitmap createPatternBitmap(int pattern, int color, int backColor) {
        if (pattern < 2 || pattern > 20) {
            return null;
        }
        int[] order = {0, 32, 8, 40, 2, 34, 10, 42, 48, 16, 56, 24, 50, 18, 58, 26, 12, 44, 4, 36, 14, 46, 6, 38,
                60, 28, 52, 20, 62, 30, 54, 22, 3, 35, 11, 43, 1, 33, 9, 41, 51, 19, 59, 27, 49, 17, 57, 25,
                15, 47, 7, 39, 13, 45, 5, 37, 63, 31, 55, 23, 61, 29, 53, 21};
        int covered = Math.round((pattern - 1) * 5 * 64 / 100f);
        Bitmap bitmap = Bitmap.createBitmap(TILE, TILE, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < TILE; y++) {
            for (int x = 0; x < TILE; x++) {
                bitmap.setPixel(x, y, order[y * TILE + x] < covered ? color : backColor);
            }
        }
        return bitmap;
    }
}
