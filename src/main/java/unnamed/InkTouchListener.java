package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Takes the touches of the ink view: one finger draws; a second finger breaks the stroke off,
 * and nothing more is drawn until all fingers are up. While a stroke is drawn, no parent takes
 * the touches over.
 */
public final class InkTouchListener implements View.OnTouchListener {
    private final View view;
    private final InkTouchDispatcher dispatcher;
    private boolean broken;

    public InkTouchListener(Context context, View view, InkTouchDispatcher dispatcher) {
        this.view = view;
        this.dispatcher = dispatcher;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            broken = false;
            ViewParent parent = view.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        } else if (action == MotionEvent.ACTION_POINTER_DOWN && !broken) {
            broken = true;
            dispatcher.interrupt();
        }
        if (!broken) {
            dispatcher.dispatch(event);
        }
        return true;
    }
}
