package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the pictures of the info-flow cards by URL, through the server setting, and keeps them in
 * a memory cache. A view shows only the picture of the URL it was last asked to show.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    final MemoryCache memoryCache = new MemoryCache();
    final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    final ExecutorService executorService = Executors.newFixedThreadPool(3);

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public ImageRequest request(String url) {
        return new ImageRequest(this, url);
    }

    public boolean isCached(String url) {
        return memoryCache.getBitmap(url) != null;
    }

    /** Downloads one request's picture, caches it and shows it if its view still wants it. */
    final class LoadTask implements Runnable {
        private final ImageRequest request;

        LoadTask(ImageRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            Bitmap bitmap = memoryCache.getBitmap(request.url);
            if (bitmap == null) {
                try (InputStream in = NetworkUtil.openStream(request.url, null)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageUtils.copyStream(in, out);
                    byte[] bytes = out.toByteArray();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (Exception e) {
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                memoryCache.entries.put(request.url, bitmap);
            }
            final Bitmap loaded = bitmap;
            BackgroundExecutor2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (request.url.equals(imageViews.get(request.imageView))) {
                        request.showBitmap(loaded);
                    }
                }
            });
        }
    }
}
