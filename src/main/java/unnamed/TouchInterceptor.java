package unnamed;

import android.view.MotionEvent;

/** Sees the window's touches before its views do; true takes the touch from them. */
public interface TouchInterceptor {
    boolean onInterrupt();

    boolean onTouchEvent(MotionEvent event);
}
