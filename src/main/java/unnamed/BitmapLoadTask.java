package unnamed;

import android.os.AsyncTask;

/**
 * Work that runs off the main thread and hands its result back to it.
 */
public abstract class BitmapLoadTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
