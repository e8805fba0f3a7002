package unnamed;

import android.view.MotionEvent;

/**
 * Where the writer's editor takes a touch gesture that the info flow hands down to it.
 */
public interface TouchHandler {
    void onTouchDown(MotionEvent event);

    void onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY);

    void onTouchEnd();
}
