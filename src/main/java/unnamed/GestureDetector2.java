package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch gestures of a player view, for one and two fingers: it listens to the view's touches and
 * tells its Listener of each motion, then of the gesture it makes: down, scroll (once a finger has
 * moved past the touch slop), fling, up, cancel; with a second finger pointer down, move and up, or
 * a scale fling when the two fingers part or close fast.
 */
public final class GestureDetector2 implements View.OnTouchListener {
    /** Result bit of a listener method: the gesture is taken. */
    public static final int CONSUMED = 1;

    /**
     * The answers of a view to its gestures; each returns CONSUMED when it takes the gesture. The
     * defaults take the first touch, so that the rest of the gesture follows, and nothing else.
     */
    public static class Listener {
        public int onMotion(int action, MotionEvent... events) {
            return 0;
        }

        protected int onDown(MotionEvent e) {
            return CONSUMED;
        }

        protected int onScroll(MotionEvent down, MotionEvent e, float distanceX, float distanceY) {
            return 0;
        }

        public int onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
            return 0;
        }

        protected int onUp(MotionEvent e) {
            return 0;
        }

        protected int onCancel(MotionEvent e) {
            return 0;
        }

        protected int onPointerDown(MotionEvent e) {
            return 0;
        }

        protected int onPointerMove(MotionEvent e) {
            return 0;
        }

        protected int onPointerUp(MotionEvent e) {
            return 0;
        }

        public int onScaleFling(MotionEvent pointerDown, MotionEvent pointerUp, float velocityX, float velocityY) {
            return 0;
        }
    }

    private Listener listener = new Listener();
    private final int touchSlop;
    private final int minFlingVelocity;
    private MotionEvent down;
    private MotionEvent pointerDown;
    private VelocityTracker velocity;
    private boolean scrolling;
    private float lastX;
    private float lastY;
    private float lastSpan;
    private long lastSpanTime;
    private float spanSpeed;

    public GestureDetector2(Context context, View view) {
        ViewConfiguration config = ViewConfiguration.get(context);
        this.touchSlop = config.getScaledTouchSlop();
        this.minFlingVelocity = config.getScaledMinimumFlingVelocity();
        view.setOnTouchListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private static float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        int action = e.getActionMasked();
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(e);
        int result = listener.onMotion(action, e);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                down = MotionEvent.obtain(e);
                scrolling = false;
                lastX = e.getX();
                lastY = e.getY();
                result |= listener.onDown(e);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (e.getPointerCount() == 2) {
                    pointerDown = MotionEvent.obtain(e);
                    lastSpan = span(e);
                    lastSpanTime = e.getEventTime();
                    spanSpeed = 0;
                    result |= listener.onPointerDown(e);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerDown != null && e.getPointerCount() >= 2) {
                    spanSpeed = Math.abs(span(e) - lastSpan) * 1000f / Math.max(1, e.getEventTime() - lastSpanTime);
                    lastSpan = span(e);
                    lastSpanTime = e.getEventTime();
                    result |= listener.onPointerMove(e);
                } else if (down != null) {
                    if (!scrolling && Math.hypot(e.getX() - down.getX(), e.getY() - down.getY()) > touchSlop) {
                        scrolling = true;
                    }
                    if (scrolling) {
                        result |= listener.onScroll(down, e, lastX - e.getX(), lastY - e.getY());
                        lastX = e.getX();
                        lastY = e.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (pointerDown != null) {
                    // Fingers that still part or close at fling speed when lifted fling the scale.
                    if (spanSpeed > minFlingVelocity) {
                        result |= listener.onScaleFling(pointerDown, e, spanSpeed, spanSpeed);
                    } else {
                        result |= listener.onPointerUp(e);
                    }
                    pointerDown.recycle();
                    pointerDown = null;
                    int remaining = e.getActionIndex() == 0 ? 1 : 0;
                    lastX = e.getX(remaining);
                    lastY = e.getY(remaining);
                }
                break;
            case MotionEvent.ACTION_UP:
                velocity.computeCurrentVelocity(1000);
                float vx = velocity.getXVelocity();
                float vy = velocity.getYVelocity();
                if (down != null && (Math.abs(vx) > minFlingVelocity || Math.abs(vy) > minFlingVelocity)) {
                    result |= listener.onFling(down, e, vx, vy);
                }
                result |= listener.onUp(e);
                end();
                break;
            case MotionEvent.ACTION_CANCEL:
                result |= listener.onCancel(e);
                end();
                break;
            default:
                break;
        }
        return (result & CONSUMED) != 0;
    }

    private void end() {
        if (down != null) {
            down.recycle();
            down = null;
        }
        if (pointerDown != null) {
            pointerDown.recycle();
            pointerDown = null;
        }
        velocity.recycle();
        velocity = null;
    }
}
