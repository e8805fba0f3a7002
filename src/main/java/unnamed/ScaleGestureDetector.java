/*
 * Tracks two-finger pinch gestures from MotionEvents and reports them to a ZoomListener through
 * begin, scale and end callbacks. Before a gesture starts, onTouchEvent waits for a move with two
 * or more pointers and keeps a copy of it as previousEvent. It then calls onScaleBegin, unless a
 * finger lies within the edge slop of the screen; in that case the start is deferred until both
 * fingers leave the edge. While a gesture is in progress, moves refresh the span and focus through
 * updatePointers and call onScale. A pointer lift or a cancel ends the gesture and releases the
 * retained events.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class ScaleGestureDetector {

    /**
     * Focus in view coordinates: the midpoint of the first two pointers, the remaining finger when
     * the other is at the edge or lifted, or -1 on both axes when both fingers are at the edge.
     */
    public float focusX;
    public float focusY;
    /**
     * Baseline for the scale factor. Copies obtained here are recycled by this class when replaced
     * or in reset.
     */
    private MotionEvent previousEvent;
    private MotionEvent currentEvent;
    /**
     * Last pointer distance that counted as a change. reset() leaves it alone, so it carries over
     * between gestures.
     */
    private float prevDistance = 0.0f;

    /**
     * scaleFactor, prevSpan (the current span length) and prevSpanLength (the baseline span
     * length) use -1 to mean not yet computed. updatePointers sets all three back to -1, and
     * getScaleFactor fills them in lazily.
     */
    private float scaleFactor;
    private float prevSpan;
    private float prevSpanLength;
    private float spanX;
    private float spanY;
    /**
     * Offsets from pointer 0 to pointer 1 in the baseline event; they give the denominator span.
     */
    private float prevDeltaX;
    private float prevDeltaY;

    /**
     * Summed pressure of the first two pointers in the current and baseline events. Their ratio
     * gates onScale.
     */
    private float pressureSum;
    private float prevPressureSum;

    public boolean inProgress; // if gesture is ongoing
    private long timeDelta;

    private final ZoomListener listener;
    private final Context mContext;
    private final float edgeSlop;
    /**
     * Screen height and width minus edgeSlop, recomputed at gesture setup. Raw positions beyond
     * them count as at the edge.
     */
    private float maxEdgeY;
    private float maxEdgeX;
    private boolean edgeTouched; // if gesture started at edge
    private float spanSlop = 7; // hysteresis
    /**
     * True while a gesture start is deferred because a finger was at the edge.
     */
    private boolean handlingPending = false;

    public ScaleGestureDetector(Context context, ZoomListener listener) {
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        mContext = context;
        this.listener = listener;
        edgeSlop = viewConfiguration.getScaledEdgeSlop();
    }

    /**
     * Compares the distance between the first two pointers with prevDistance and stores the new
     * distance only when the two differ by at least spanSlop. With fewer than two pointers the
     * distance stays at prevDistance, so the result is false. Example: with prevDistance 200, a
     * distance of 205 returns false and keeps 200, while 210 returns true and stores 210.
     */
    private boolean spanChanged(MotionEvent event) {
        float span = prevDistance;
        float distance = prevDistance;
        if (event.getPointerCount() >= 2) {
            float width = event.getX(0) - event.getX(1);
            float height = event.getY(0) - event.getY(1);
            distance = (float) Math.sqrt(Math.pow(width, 2.0D) + Math.pow(height, 2.0D));
        }
        if (Math.abs(distance - span) < spanSlop) {
            return false;
        }
        prevDistance = distance;
        return true;
    }

    /**
     * Replaces currentEvent with a copy of event and marks the cached scale values stale. It then
     * recomputes spans, focus, time delta and pressure sums against previousEvent, which must
     * already be set. With a single pointer, index 0 stands in for both pointers, which gives a
     * zero span. Example: pointers at (100,200) and (300,400) give span (200,200) and focus
     * (200,300).
     */
    private void updatePointers(MotionEvent event) {
        int secondPointer = 1;
        if (currentEvent != null) {
            currentEvent.recycle();
        }
        currentEvent = MotionEvent.obtain(event);
        prevSpan = -1F;
        prevSpanLength = -1F;
        scaleFactor = -1F;
        MotionEvent prevEvent = previousEvent;
        int pointerCount = prevEvent.getPointerCount();
        float oldX1 = prevEvent.getX(0);
        float oldY1 = prevEvent.getY(0);
        float oldX2 = prevEvent.getX(pointerCount <= 1 ? 0 : 1);
        float oldY2 = prevEvent.getY(pointerCount <= 1 ? 0 : 1);
        int newPointerCount = event.getPointerCount();
        float newX1 = event.getX(0);
        float newY1 = event.getY(0);
        float newX2 = event.getX(newPointerCount <= 1 ? 0 : 1);
        float newY2 = event.getY(newPointerCount <= 1 ? 0 : 1);
        float _spanX = newX2 - newX1;
        float _spanY = newY2 - newY1;
        prevDeltaX = oldX2 - oldX1;
        prevDeltaY = oldY2 - oldY1;
        spanX = _spanX;
        spanY = _spanY;
        focusX = (float) 0.5D * _spanX + newX1;
        focusY = (float) 0.5D * _spanY + newY1;
        timeDelta = event.getEventTime() - prevEvent.getEventTime();
        pressureSum = event.getPressure(0) + event.getPressure(newPointerCount > 1 ? secondPointer : 0);
        prevPressureSum = prevEvent.getPressure(0) + prevEvent.getPressure(pointerCount > 1 ? secondPointer : 0);
    }

    /**
     * Turns a pointer's view X into a screen X by adding the raw-minus-view offset of the primary
     * pointer; adjustedY does the same for Y. Example: rawX 150, getX 100 and pointer x 300 give
     * 350.
     */
    private static float adjustedX(MotionEvent event, int index) {
        return event.getRawX() - event.getX() + event.getX(index);
    }

    private static float adjustedY(MotionEvent event, int index) {
        return event.getRawY() - event.getY() + event.getY(index);
    }

    /**
     * Recycles both retained events and clears the edge, progress and pending flags. prevDistance
     * and the cached spans are kept.
     */
    private void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        edgeTouched = false;
        inProgress = false;
        handlingPending = false;
    }

    /**
     * Ratio of the current span length to the baseline span length, computed on the first call
     * after updatePointers and then cached. Example: fingers 100 px apart in previousEvent and 150
     * px apart now give 1.5. The baseline moves only when onScale accepts a step, so after a
     * declined step the factor is still measured from the last accepted event.
     */
    public final float getScaleFactor() {
        if (scaleFactor == -1.0F) {
            if (prevSpan == -1.0F) {
                prevSpan = (float) Math.sqrt(spanX * spanX + spanY * spanY);
            }
            float span = prevSpan;
            if (prevSpanLength == -1.0F) {
                prevSpanLength = (float) Math.sqrt(prevDeltaX * prevDeltaX + prevDeltaY * prevDeltaY);
            }
            scaleFactor = span / prevSpanLength;
        }
        return scaleFactor;
    }

    /**
     * Returns false for moves whose span change is below spanSlop, and true in most other cases.
     * The first switch handles the idle state and the second handles a gesture in progress.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        int action = event.getAction();
        if (!inProgress) {
            label0 :
            switch (action & MotionEvent.ACTION_MASK) {
                default:
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // This branch takes single-pointer moves and moves while a deferred start is
                    // waiting. A fresh two-pointer move skips it and goes to the setup below.
                    if (handlingPending || event.getPointerCount() <= 1) {
                        if (!spanChanged(event)) {
                            return false;
                        }
                        // While the start is deferred, each move checks both fingers against the
                        // edge again. The focus follows whichever finger is clear, and
                        // onScaleBegin is called once neither finger is at the edge.
                        if (edgeTouched) {
                            int pointerIndex = event.getPointerCount() > 1 ? 1 : 0;
                            float slop = edgeSlop;
                            float maxX = maxEdgeX;
                            float maxY = maxEdgeY;
                            float rawX = event.getRawX();
                            float rawY = event.getRawY();
                            float pointerX = adjustedX(event, pointerIndex);
                            float pointerY = adjustedY(event, pointerIndex);
                            boolean firstAtEdge;
                            boolean secondAtEdge;
                            if (rawX < slop || rawY < slop || rawX > maxX || rawY > maxY) {
                                firstAtEdge = true;
                            } else {
                                firstAtEdge = false;
                            }
                            if (pointerX < slop || pointerY < slop || pointerX > maxX || pointerY > maxY) {
                                secondAtEdge = true;
                            } else {
                                secondAtEdge = false;
                            }
                            if (firstAtEdge && secondAtEdge) {
                                focusX = -1F;
                                focusY = -1F;
                                return true;
                            }
                            if (firstAtEdge) {
                                focusX = event.getX(1);
                                focusY = event.getY(1);
                                return true;
                            }
                            if (secondAtEdge) {
                                focusX = event.getX(0);
                                focusY = event.getY(0);
                                return true;
                            }
                            edgeTouched = false;
                            inProgress = listener.onScaleBegin(this);
                            handlingPending = false;
                        }
                        break label0;
                    }
                    // Example: a screen width of 1080 with slop 24 gives maxEdgeX 1056, so a
                    // finger at raw x 1060 is at the edge.
                    maxEdgeX = DeviceUtil2.getScreenWidth(mContext) - edgeSlop;
                    maxEdgeY = DeviceUtil2.getScreenHeight(mContext) - edgeSlop;
                    reset();
                    // This event becomes both the baseline and the current event, so the first
                    // scale factor is 1 for a nonzero span.
                    previousEvent = MotionEvent.obtain(event);
                    timeDelta = 0L;
                    updatePointers(event);
                    float startSlop = edgeSlop;
                    float startMaxX = maxEdgeX;
                    float startMaxY = maxEdgeY;
                    float firstRawX = event.getRawX();
                    float firstRawY = event.getRawY();
                    float secondRawX = adjustedX(event, 1);
                    float secondRawY = adjustedY(event, 1);
                    boolean adjustedX1;
                    boolean adjustedY1;
                    if (firstRawX < startSlop || firstRawY < startSlop || firstRawX > startMaxX || firstRawY > startMaxY) {
                        adjustedX1 = true;
                    } else {
                        adjustedX1 = false;
                    }
                    if (secondRawX < startSlop || secondRawY < startSlop || secondRawX > startMaxX || secondRawY > startMaxY) {
                        adjustedY1 = true;
                    } else {
                        adjustedY1 = false;
                    }
                    // If a finger starts at the edge, begin is deferred and the focus uses the
                    // other finger, or -1 when both are at the edge. Otherwise onScaleBegin
                    // decides whether the gesture is in progress.
                    if (adjustedX1 && adjustedY1) {
                        focusX = -1F;
                        focusY = -1F;
                        edgeTouched = true;
                    } else if (adjustedX1) {
                        focusX = event.getX(1);
                        focusY = event.getY(1);
                        edgeTouched = true;
                    } else if (adjustedY1) {
                        focusX = event.getX(0);
                        focusY = event.getY(0);
                        edgeTouched = true;
                    } else {
                        inProgress = listener.onScaleBegin(this);
                    }
                    // While the start is held at the edge, later moves take the pending branch
                    // above instead of restarting the gesture.
                    handlingPending = edgeTouched;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting a finger during a deferred start moves the focus to the remaining
                    // pointer and drops the gesture without calling the listener.
                    if (edgeTouched) {
                        // Index of the lifted pointer, taken from bits 8 to 15 of the action. The
                        // focus goes to index 0, or to index 1 when index 0 was lifted.
                        int upIndex = event.getAction() >> 8 & 0xff;
                        focusX = event.getX(upIndex != 0 ? 0 : 1);
                        focusY = event.getY(upIndex != 0 ? 0 : 1);
                        reset();
                    }
                    break;
            }
            return true;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_CANCEL:
                // onScaleEnd is skipped while edgeTouched is set, so it only follows a gesture
                // that reached the listener's begin path.
                if (!edgeTouched) {
                    listener.onScaleEnd();
                }
                reset();
                break;

            case MotionEvent.ACTION_MOVE:
                if (!spanChanged(event)) {
                    result = false;
                    break;
                }
                updatePointers(event);
                // The baseline advances only when the pressure sum stays above 0.67 of the
                // baseline sum and the listener accepts the step. Later factors are then measured
                // from this event; otherwise they still compare against the older baseline.
                if (pressureSum / prevPressureSum > 0.67000001668930054F && listener.onScale(this)) {
                    previousEvent.recycle();
                    previousEvent = MotionEvent.obtain(event);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                updatePointers(event);
                int upIndex = event.getAction() >> 8 & 0xff;
                focusX = event.getX(upIndex != 0 ? 0 : 1);
                focusY = event.getY(upIndex != 0 ? 0 : 1);
                if (!edgeTouched) {
                    listener.onScaleEnd();
                }
                reset();
                break;
        }
        return result;
    }

    public static interface ZoomListener {
        public abstract boolean onScaleBegin(ScaleGestureDetector detector);
        public abstract boolean onScale(ScaleGestureDetector detector);
        public abstract void onScaleEnd();
    }
}
