package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.LruCache;

/**
 * The app's picture service: opens document pictures by path and decodes them to about the size
 * they are shown at.
 */
public class ImageRenderer {
    public static final ImageRenderer INSTANCE = new ImageRenderer();
    private final LruCache<String, ImageSource> sources = new LruCache<>(32);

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
        if (bitmap == null) {
            return null;
        }
        synchronized (source) {
            source.cached = bitmap;
        }
        return new BitmapImage(bitmap);
    }

    public DecodedImage decodeImage(ImageSource source, int width, int height, boolean scaleExactly, boolean subsample) {
        return decode(source, width, height, scaleExactly, subsample);
    }

    /** The picture at path; the same source while it is in use, so its decoded bitmap is kept. */
    public synchronized ImageSource getImage(String path) {
        if (path == null) {
            return null;
        }
        ImageSource source = sources.get(path);
        if (source == null) {
            source = new ImageSource(path);
            sources.put(path, source);
        }
        return source;
    }

    /** Draws the kept bitmap of source into rect; false when there is none. */
    public boolean drawImage(Canvas canvas, ImageSource source, Paint paint, RectF rect) {
        Bitmap bitmap = source.cached;
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        canvas.drawBitmap(bitmap, null, rect, paint);
        return true;
    }
}
