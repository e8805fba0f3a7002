package unnamed;

import android.app.Activity;

/**
 * One step of the launcher's start, run in the launcher activity by a StartContext: start shows
 * it, done hands on to the rest of the start. The activity's pause, resume and keys reach the
 * running step; when the user comes back to the activity, tryFinish tells whether the step ends.
 */
public abstract class BaseStep {
    protected final Activity mActivity;
    private final StartContext context;

    protected BaseStep(Activity activity, StartContext context) {
        this.mActivity = activity;
        this.context = context;
    }

    public abstract void start();

    public abstract String getType();

    public abstract void refresh();

    protected void onPause() {
    }

    protected void onResume() {
    }

    /** True when the step used the key. */
    protected boolean onKeyDown(int keyCode) {
        return false;
    }

    protected boolean tryFinish() {
        return true;
    }

    public void done() {
        context.stepDone(this);
    }
}
