/*
 * Tells whether a motion event came from a mouse.
 */
package unnamed;

import android.view.InputDevice;
import android.view.MotionEvent;

final class MotionUtil {
    static boolean isMouseEvent(MotionEvent event) {
        return event.isFromSource(InputDevice.SOURCE_MOUSE);
    }
}
