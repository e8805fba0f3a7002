package unnamed;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the touches of a stroke to its handler, and tells the callbacks when inking starts (a
 * finger down) and stops (up, cancel, or a stroke broken off).
 */
public final class InkTouchDispatcher implements CallbackRegistry {
    private final Handler handler;
    private final List<Callback> callbacks = new ArrayList<>();

    public interface Handler {
        int handleTouch(MotionEvent event);

        /** Breaks off the stroke in progress. */
        int onInterruptRequested();
    }

    public InkTouchDispatcher(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void addCallback(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public final void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    final void dispatch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onStart();
            }
        }
        handler.handleTouch(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            stopped();
        }
    }

    final void interrupt() {
        handler.onInterruptRequested();
        stopped();
    }

    private void stopped() {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onStop();
        }
    }
}
