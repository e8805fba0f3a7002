package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Work that runs off the main thread and hands its result back to it: onPreExecute runs on the
 * caller's thread, doInBackground on a background thread, then onPostExecute (or onCancelled once
 * cancelled) on the main thread. execute returns the task, so it can be kept as it starts.
 */
public abstract class BitmapLoadTask<Params, Progress, Result> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    private volatile boolean finished;
    private volatile boolean cancelled;

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    @SafeVarargs
    public final BitmapLoadTask<Params, Progress, Result> execute(final Params... params) {
        running = true;
        onPreExecute();
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        running = false;
                        finished = true;
                        if (cancelled) {
                            onCancelled();
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    /** Keeps onPostExecute from running; false when the task has already finished. */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return !finished;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final boolean isRunning() {
        return running;
    }

    public final boolean isFinished() {
        return finished;
    }
}
