package unnamed;

import android.os.Bundle;

/**
 * One step of a drag: its action (1 started, 2 moved, 3 dropped, 4 ended, 5 entered a view, 6 left
 * it, as Android's drag actions), the pointer's x in the window, and the drag's shared arguments.
 */
public final class DragEvent {
    public final int mAction;
    public final float location;
    public final Bundle extras;

    public DragEvent(int action, float location, Bundle extras) {
        this.mAction = action;
        this.location = location;
        this.extras = extras;
    }
}
