package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Reminds the user to save a document that has gone a long time unsaved: once the writer has shown
 * it for INTERVAL since it was opened, saved or last reminded of, the listener is called, unless
 * the reminder was closed for the document. Time in the background does not count: a new start
 * waits the whole INTERVAL again.
 */
public final class SaveReminder {
    public interface Listener {
        void onRemind();
    }

    static final long INTERVAL = 30 * 60 * 1000L;

    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private final Runnable remind = new Runnable() {
        @Override
        public void run() {
            Document doc = AppContext.getDocument();
            if (doc == null || doc.isRemindClosed()) {
                return;
            }
            listener.onRemind();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public SaveReminder(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        handler.removeCallbacks(remind);
        handler.postDelayed(remind, INTERVAL);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(remind);
    }

    /** A save starts the unsaved time anew. */
    public void onSaved() {
        if (started) {
            start();
        }
    }
}
