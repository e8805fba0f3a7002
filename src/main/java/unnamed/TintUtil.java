package unnamed;

import android.graphics.Bitmap;

/**
 * Tints a two-colour pattern picture: its dark pixels take the fore colour, its light ones the
 * back colour.
 */
public final class TintUtil {
    private TintUtil() {
    }

    public static Bitmap tint(Bitmap pattern, int foreColor, int backColor) {
        if (pattern == null || pattern.isRecycled()) {
            return null;
        }
        int width = pattern.getWidth();
        int height = pattern.getHeight();
        int[] pixels = new int[width * height];
        pattern.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int luminance = ((p >> 16 & 0xFF) * 299 + (p >> 8 & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
            pixels[i] = luminance < 128 ? foreColor : backColor;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
