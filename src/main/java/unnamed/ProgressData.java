package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The progress of an upload as the user sees it: it moves up to 90 percent over the time the upload
 * is expected to take, and runs to 100 when stopped fast at the upload's end.
 */
public class ProgressData {
    /** Told the percent done and the seconds left (-1: not known yet). */
    public interface ProgressListener {
        void onProgress(long percent, long secondsLeft);
    }

    private final long durationMs;
    private volatile ProgressListener listener;
    private Timer timer;

    public ProgressData(long durationMs) {
        this.durationMs = Math.max(durationMs, 1);
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        final long startTime = System.currentTimeMillis();
        final Timer current = new Timer(true);
        timer = current;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (ProgressData.this) {
                    if (timer != current) {
                        return;
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    notifyProgress(Math.min(90, elapsed * 90 / durationMs), Math.max(1, (durationMs - elapsed + 999) / 1000));
                }
            }
        }, 0, 200);
    }

    /** Ends the progress at once at 100 percent, then runs done (may be null). */
    public synchronized void stopTaskWithFast(Runnable done) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        notifyProgress(100, 0);
        if (done != null) {
            done.run();
        }
    }

    private void notifyProgress(long percent, long secondsLeft) {
        ProgressListener l = listener;
        if (l != null) {
            l.onProgress(percent, secondsLeft);
        }
    }
}
