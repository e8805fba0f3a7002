package unnamed;

import android.view.MotionEvent;

import java.util.ArrayList;

/** The touch overlays of the window: each sees a touch on the window before its views do. */
public final class TouchManager {
    private static final TouchManager INSTANCE = new TouchManager();
    private final ArrayList<TouchOverlay> overlays = new ArrayList<TouchOverlay>();

    public static TouchManager getInstance() {
        return INSTANCE;
    }

    public void register(TouchOverlay overlay) {
        if (overlay != null && !this.overlays.contains(overlay)) {
            this.overlays.add(overlay);
        }
    }

    public void unregister(TouchOverlay overlay) {
        this.overlays.remove(overlay);
    }

    /** True when an overlay took the touch. */
    public boolean dispatch(MotionEvent event) {
        for (TouchOverlay overlay : new ArrayList<TouchOverlay>(this.overlays)) {
            if (overlay.onTouch(event)) {
                return true;
            }
        }
        return false;
    }
}
