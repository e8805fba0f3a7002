/*
 * Keeps one shared, process-wide list of touch overlays; register adds an overlay, skipping null
 * and duplicates, and unregister removes it.
 */
package unnamed;

import java.util.ArrayList;

/** The touch overlays of the window while a show plays. */
public final class TouchManager {
    private static final TouchManager INSTANCE = new TouchManager();
    private final ArrayList<TouchOverlay> overlays = new ArrayList<TouchOverlay>();

    public static TouchManager getInstance() {
        return INSTANCE;
    }

    public void register(TouchOverlay overlay) {
        // The contains check keeps each overlay in the list at most once, so a single unregister
        // takes it out fully.
        if (overlay != null && !this.overlays.contains(overlay)) {
            this.overlays.add(overlay);
        }
    }

    public void unregister(TouchOverlay overlay) {
        this.overlays.remove(overlay);
    }
}
