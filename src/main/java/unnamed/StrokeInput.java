package unnamed;

import android.view.MotionEvent;

/**
 * Turns the touches of one pointer into a stroke for its listener: down starts it, each move (the
 * batched points first) adds to it, up or cancel finishes it. A cancelled stroke takes no more
 * points until the next down.
 */
public abstract class StrokeInput {
    protected final StrokeInputListener listener;
    private boolean drawing;

    protected StrokeInput(StrokeInputListener listener) {
        this.listener = listener;
    }

    /** The pressure of a point: the historical index, or -1 for the event's current point. */
    protected abstract float pressureOf(MotionEvent event, int historical);

    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawing = true;
                listener.onStrokeStart(event.getX(), event.getY(), pressureOf(event, -1));
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        listener.onStrokeMove(event.getHistoricalX(i), event.getHistoricalY(i), pressureOf(event, i));
                    }
                    listener.onStrokeMove(event.getX(), event.getY(), pressureOf(event, -1));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                listener.onFinish();
                break;
            default:
                break;
        }
        return true;
    }

    public final void cancel() {
        drawing = false;
    }
}
