package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decode options for a picture: its subsampling and pixel format.
 */
public class BitmapDecodeOptions extends BitmapFactory.Options {
    public BitmapDecodeOptions(int sampleSize, Bitmap.Config config) {
        this.inSampleSize = Math.max(1, sampleSize);
        this.inPreferredConfig = config;
    }

    /** Drops the reused bitmap and the temp buffer once decoding is over. */
    public void dispose() {
        this.inBitmap = null;
        this.inTempStorage = null;
    }
}
