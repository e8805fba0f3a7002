/*
 * Wraps Android's ScaleGestureDetector so listeners get this object instead of the platform one.
 * On a pinch's begin and each step, take copies the focus and factor into fields before the
 * listener runs, so the listener reads current values here. Callers must pass every touch event
 * through onTouchEvent.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** Tells a pinch of two fingers: how much it scales by, about which point. */
public final class ScaleDetector {
    public float focusX;
    public float focusY;
    /**
     * Starts at 1, meaning no scaling, and keeps the last step's factor after a pinch ends.
     */
    private float scaleFactor = 1f;
    private final ScaleGestureDetector detector;

    public interface OnScaleListener {
        boolean onScale(ScaleDetector detector);

        boolean onScaleBegin(ScaleDetector detector);

        void onScaleEnd();
    }

    public ScaleDetector(Context context, final OnScaleListener listener) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                take(d);
                return listener.onScale(ScaleDetector.this);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                take(d);
                return listener.onScaleBegin(ScaleDetector.this);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector d) {
                listener.onScaleEnd();
            }
        });
    }

    private void take(ScaleGestureDetector d) {
        focusX = d.getFocusX();
        focusY = d.getFocusY();
        scaleFactor = d.getScaleFactor();
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    /** True while a pinch is in progress. */
    public boolean onTouchEvent(MotionEvent event) {
        // The event goes to the platform detector first, so isInProgress already counts this
        // event.
        detector.onTouchEvent(event);
        return detector.isInProgress();
    }
}
