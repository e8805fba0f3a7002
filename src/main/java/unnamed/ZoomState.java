package unnamed;

import java.util.ArrayList;

/**
 * The zoom a page is being drawn at, handed to the page's content while it is drawn. Taken from a
 * shared pool with obtain and handed back with recycle.
 */
public final class ZoomState {
    private static final ArrayList<ZoomState> POOL = new ArrayList<ZoomState>();
    private float zoom = 1.0f;

    public static ZoomState obtain() {
        synchronized (POOL) {
            return POOL.isEmpty() ? new ZoomState() : POOL.remove(POOL.size() - 1);
        }
    }

    public void recycle() {
        zoom = 1.0f;
        synchronized (POOL) {
            POOL.add(this);
        }
    }

    public static void clearPool() {
        synchronized (POOL) {
            POOL.clear();
        }
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getZoom() {
        return zoom;
    }
}
