package unnamed;

import android.view.MotionEvent;

/** Strokes of one even width: every point has full pressure. */
public final class PlainStrokeInput extends StrokeInput {
    public PlainStrokeInput(StrokeInputListener listener) {
        super(listener);
    }

    @Override
    protected float pressureOf(MotionEvent event, int historical) {
        return 1.0f;
    }
}
