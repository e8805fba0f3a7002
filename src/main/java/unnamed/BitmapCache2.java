/*
 * Holds one process-wide ARGB_8888 bitmap whose square size and tile size depend on the VM heap
 * limit; getBitmap creates it lazily and recreates it after it is recycled or destroyed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;

public final class BitmapCache2 {

    private static final BitmapCache2 INSTANCE = new BitmapCache2();

    private Bitmap bitmap;

    private int tileSize;
    private int width = 0;
    private int height;

    private int defaultTileSize;

    public static BitmapCache2 getInstance() {
        return INSTANCE;
    }

    private BitmapCache2() {
        final double mem = Runtime.getRuntime().maxMemory() / 1024.0 / 1024.0;
        // Heap in MB is divided by 40, square-rooted, rounded up and clamped to 1..2; e.g. 256 MB
        // gives ceil(2.53) = 3, clamped to 2, so 2048×2048 with 1024 tiles, while 32 MB gives 1,
        // so 1024×1024 with 800 tiles.
        int sampleSize = (int) Math.ceil(Math.sqrt(mem / 40.0));
        sampleSize = sampleSize > 2 ? 2 : (sampleSize <= 0 ? 1 : sampleSize);
        width = sampleSize << 10;
        height = width;
        defaultTileSize = sampleSize >= 2 ? 1024 : 800;
        tileSize = defaultTileSize;
    }

    public final void destroy() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public final synchronized Bitmap getBitmap() {
        // A recycled bitmap can't be drawn into, so it is dropped and rebuilt below.
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap = null;
        }

        if (bitmap != null) {
            return bitmap;
        }
        // Returns null below JELLY_BEAN or when allocation runs out of memory, so callers must
        // handle null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    public final int getTileSize() {
        return tileSize;
    }

    public final int getDefaultTileSize() {
        return defaultTileSize;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
