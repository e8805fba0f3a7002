package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Wraps work that belongs to a screen: it is dropped when that activity is finishing by the time
 * it runs.
 */
public final class RunnableWrapper {
    public static Runnable wrap(final Context context, final Runnable runnable) {
        return new Runnable() {
            @Override
            public void run() {
                if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                    runnable.run();
                }
            }
        };
    }
}
