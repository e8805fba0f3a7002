/*
 * Sizes read 0 when there is no bitmap, and a null or empty bitmap counts as corrupt.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A decoded picture held as an Android bitmap.
 */
public class BitmapImage extends DecodedImage {
    public final Bitmap mBitmap;

    public BitmapImage(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return mBitmap == null ? 0 : mBitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return mBitmap == null ? 0 : mBitmap.getHeight();
    }

    @Override
    public boolean isRecycled() {
        // A missing bitmap reports false here, not recycled; isCorrupt is what flags that case.
        return mBitmap != null && mBitmap.isRecycled();
    }

    @Override
    public boolean isCorrupt() {
        return mBitmap == null || mBitmap.getWidth() <= 0 || mBitmap.getHeight() <= 0;
    }
}
