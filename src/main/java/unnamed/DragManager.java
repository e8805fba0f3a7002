package unnamed;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The spreadsheet window's touch interceptors: each touch of the window goes to them first, and a
 * cancelled gesture interrupts them.
 */
public final class DragManager {
    private final List<TouchInterceptor> interceptors = new ArrayList<TouchInterceptor>();

    public void addInterceptor(TouchInterceptor interceptor) {
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public void removeInterceptor(TouchInterceptor interceptor) {
        interceptors.remove(interceptor);
    }

    /** True when an interceptor took the touch. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean consumed = false;
        for (TouchInterceptor interceptor : new ArrayList<TouchInterceptor>(interceptors)) {
            consumed |= event.getActionMasked() == MotionEvent.ACTION_CANCEL ? interceptor.onInterrupt()
                    : interceptor.onTouchEvent(event);
        }
        return consumed;
    }
}
