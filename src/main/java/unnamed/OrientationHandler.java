/*
 * Turns orientation messages into callbacks. Each message 707 carries the new orientation in arg1,
 * which replaces the stored value, and the callback fires only when that value differs from the
 * previous one.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Receives orientation messages and notifies the callback when the
 * orientation changes.
 * @see OrientationListener
 */
public final class OrientationHandler extends Handler {

    private OrientationCallback listener;
    /**
     * Starts at -1, so the first message with a real orientation notifies; setOrientation seeds it
     * so that a matching message stays silent.
     */
    private int orientation = -1;

    public OrientationHandler(OrientationCallback listener) {
        this.listener = listener;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final void dispose() {
        // clean up references
        removeMessages(707);
        listener = null;
    }

    @Override
    public final void handleMessage(Message msg) {
        int incoming;

        switch (msg.what) {
            case 707: {
                incoming = this.orientation;
                this.orientation = msg.arg1;
                if (incoming != this.orientation) {
                    listener.onOrientationChanged(this.orientation);
                }
                break;
            }
        }
    }
}
