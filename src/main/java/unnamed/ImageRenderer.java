package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The app's picture service: opens document pictures by path and decodes them to about the size
 * they are shown at.
 */
public class ImageRenderer {
    public static final ImageRenderer INSTANCE = new ImageRenderer();

    public ImageSource createSource(String path) {
        return new ImageSource(path);
    }

    /**
     * Decodes the picture subsampled by powers of two while it stays at least width x height;
     * scaleExactly then scales it to that size.
     */
    public DecodedImage decode(ImageSource source, int width, int height, boolean scaleExactly, boolean subsample) {
        byte[] data = source == null ? null : source.getData();
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        if (subsample && width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (bitmap != null && scaleExactly && width > 0 && height > 0
                && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap == null ? null : new BitmapImage(bitmap);
    }

    public DecodedImage decodeImage(ImageSource source, int width, int height, boolean scaleExactly, boolean subsample) {
        return decode(source, width, height, scaleExactly, subsample);
    }
}
