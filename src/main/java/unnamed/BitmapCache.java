package unnamed;

import android.graphics.Bitmap;

/** Bitmap helpers of the slide player: allocation that fails soft, recycling, float comparison. */
public final class BitmapCache {
    private BitmapCache() {
    }

    /** A new bitmap, or null when the size is empty or memory runs out. */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static void recycle(Bitmap bitmap) {
        consume(bitmap);
    }

    public static boolean approxEquals(float a, float b) {
        return Math.abs(a - b) < 1e-5f;
    }

    /** Recycles the bitmap; whether there was one to free. */
    public static boolean consume(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        bitmap.recycle();
        return true;
    }
}
