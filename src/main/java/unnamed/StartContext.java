package unnamed;

/**
 * Runs a start step in the launcher activity, passes the activity's events to it, and runs the
 * rest of the start (given at creation) once, when the step is done.
 */
public final class StartContext {
    private final Runnable next;
    private BaseStep current;

    public StartContext(Runnable next) {
        this.next = next;
    }

    public void start(BaseStep step) {
        current = step;
        step.start();
    }

    void stepDone(BaseStep step) {
        if (current == step) {
            current = null;
            next.run();
        }
    }

    public void onPause() {
        if (current != null) {
            current.onPause();
        }
    }

    public void onResume() {
        if (current != null) {
            current.onResume();
        }
    }

    /** The user came back to the activity: the step ends if it may. */
    public void onRestart() {
        if (current != null && current.tryFinish()) {
            current.done();
        }
    }

    public boolean onKeyDown(int keyCode) {
        return current != null && current.onKeyDown(keyCode);
    }
}
