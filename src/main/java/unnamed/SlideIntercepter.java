package unnamed;

import android.view.MotionEvent;

/**
 * Keeps a drawer from taking a touch that the content under it handles itself.
 */
public interface SlideIntercepter {
    boolean isSlideIntercepted(MotionEvent event);
}
