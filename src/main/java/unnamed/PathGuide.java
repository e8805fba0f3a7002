package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The adjustment handles of a shape, in element-local units before any flip.
 */
public class PathGuide {
    private final List<FloatPoint> handles = new ArrayList<FloatPoint>();

    public PathGuide(FloatPoint... handles) {
        for (FloatPoint handle : handles) {
            this.handles.add(handle);
        }
    }

    public int getHandleCount() {
        return handles.size();
    }

    public FloatPoint getHandle(int index) {
        return handles.get(index);
    }

    /** Shape type 0 is a free path, which draws its guide points; presets draw their own. */
    public static boolean isSupported(int pathType) {
        return pathType != 0;
    }

    /** The box the handles are given in: from the origin to the farthest handle. */
    public BoundsRect getBounds() {
        BoundsRect bounds = new BoundsRect();
        for (FloatPoint handle : handles) {
            bounds.right = Math.max(bounds.right, handle.x);
            bounds.bottom = Math.max(bounds.bottom, handle.y);
        }
        return bounds;
    }

    /** Copies of the handles, for the caller to move; null when there are none. */
    public FloatPoint[] getPoints() {
        if (handles.isEmpty()) {
            return null;
        }
        FloatPoint[] points = new FloatPoint[handles.size()];
        for (int i = 0; i < points.length; i++) {
            points[i] = new FloatPoint(handles.get(i).x, handles.get(i).y);
        }
        return points;
    }
}
