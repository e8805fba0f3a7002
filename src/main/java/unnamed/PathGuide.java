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
}
