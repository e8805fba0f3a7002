package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the cloud upload of a file that the writer saves: a save marks an upload as under way
 * until the roaming upload ends, and whoever waits for it then goes on, on the main thread.
 */
public final class QingUploadListener {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean uploading;

    public synchronized void onSaveStarted() {
        uploading = true;
    }

    /** The upload ended, well or not. */
    public void onUploadFinished() {
        List<Runnable> then;
        synchronized (this) {
            uploading = false;
            then = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable runnable : then) {
            BackgroundExecutor2.getInstance().post(runnable);
        }
    }

    /** Runs then when the upload under way has ended and answers true, or false with none under way. */
    public synchronized boolean waitForUpload(Runnable then) {
        if (!uploading) {
            return false;
        }
        waiting.add(then);
        return true;
    }
}
