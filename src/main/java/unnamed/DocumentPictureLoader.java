package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an element's pictures from its document into the image cache on a worker thread, and
 * tells the callback on the main thread which picture came in; the fill then counts as loaded. A
 * callback that does not ask to be kept alive is held weakly, so a dropped one is not told.
 */
public final class DocumentPictureLoader {
    public interface Callback {
        void onLoaded(int pictureId);

        boolean keepAlive();
    }

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new java.util.concurrent.ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "document pictures");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** which 1 loads the element's own picture, any other its fill paint's picture. */
    public void load(Callback callback, VectorElement element, int which) {
        if (!(element instanceof Element)) {
            return;
        }
        Element e = (Element) element;
        BitmapFill fill = which == 1 ? e.getFill() : e.getBitmapFill();
        Document document = e.getDocument();
        if (fill == null || document == null) {
            return;
        }
        final int pictureId = fill.getImageIndex();
        final BitmapFill loading = fill;
        final String path = document.getPicturePath(pictureId);
        if (path == null) {
            return;
        }
        final Object target = callback.keepAlive() ? callback : new WeakReference<Callback>(callback);
        final Handler main = new Handler(Looper.getMainLooper());
        worker.execute(new Runnable() {
            @Override
            public void run() {
                ImageSource image = ImageCache.INSTANCE.loadImage(path);
                if (image == null || image.getBitmap() == null) {
                    return;
                }
                main.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        loading.loaded = true;
                        Callback c = target instanceof WeakReference ? ((WeakReference<Callback>) target).get() : (Callback) target;
                        if (c != null) {
                            c.onLoaded(pictureId);
                        }
                    }
                });
            }
        });
    }
}
