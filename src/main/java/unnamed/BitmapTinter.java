package unnamed;

import android.graphics.Bitmap;

/**
 * Pattern fills of shading: pattern 1 is solid, 0 clear, and 2 to 20 cover 5% to 95% of the
 * tile with the colour, spread evenly.
 */
public final class BitmapTinter {
    /** The colour that fills the whole rect, or null when the pattern needs a tile. */
    public static Integer getSolidColor(int pattern, int color, int imageSize) {
        return pattern == 1 ? Integer.valueOf(color) : null;
    }

    /** A tile of imageSize pixels a side for patterns 2 to 20; null for any other. */
    public static Bitmap createPatternBitmap(int pattern, int color, int imageSize) {
        if (pattern < 2 || pattern > 20 || imageSize <= 0) {
            return null;
        }
        int[] order = {0, 8, 2, 10, 12, 4, 14, 6, 3, 11, 1, 9, 15, 7, 13, 5};
        int share = (pattern - 1) * 16 / 20;
        Bitmap bitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < imageSize; y++) {
            for (int x = 0; x < imageSize; x++) {
                if (order[(y % 4) * 4 + x % 4] < share) {
                    bitmap.setPixel(x, y, color);
                }
            }
        }
        return bitmap;
    }
}
