package unnamed;

import android.graphics.Bitmap;

/**
 * Shading patterns: pattern 1 is solid, and 2 to 20 cover 5% to 95% of each 8-pixel tile with the
 * pattern colour, spread evenly over the background colour.
 */
public final class BitmapTinter {
    private static final int TILE = 8;

    /** A copy of the picture with each pixel moved toward the colour by level/255, keeping its alpha; the picture is recycled. */
    public static Bitmap tint(Bitmap bitmap, int color, int level) {
        Bitmap tinted = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = tinted.getWidth(), h = tinted.getHeight();
        int[] pixels = new int[w * h];
        tinted.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i], out = p & 0xFF000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                int from = (p >> shift) & 0xFF, to = (color >> shift) & 0xFF;
                out |= (from + (to - from) * level / 255) << shift;
            }
            pixels[i] = out;
        }
        tinted.setPixels(pixels, 0, w, 0, 0, w, h);
        bitmap.recycle();
        return tinted;
    }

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
