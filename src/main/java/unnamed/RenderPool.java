package unnamed;

import java.util.ArrayDeque;

/**
 * The element renderers handed back after drawing, at most four, for the next draw to reuse.
 */
public final class RenderPool {
    private static final ArrayDeque<BaseRenderer> free = new ArrayDeque<BaseRenderer>();

    public static synchronized boolean isAvailable() {
        return !free.isEmpty();
    }

    public static synchronized BaseRenderer obtain() {
        return free.poll();
    }

    static synchronized void recycle(BaseRenderer renderer) {
        if (free.size() < 4 && !free.contains(renderer)) {
            free.push(renderer);
        }
    }
}
