package unnamed;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

/**
 * Hit tests an element that has no exporter to test itself: a point hits when it lies inside the
 * element's outline laid in its bounds.
 */
public final class FallbackHitTester {
    /** local is p in the element's unturned, unflipped frame. */
    public static boolean hitTest(Element element, FloatRect bounds, FloatPoint p, FloatPoint local) {
        Path2[] shapes = element.getShapes(bounds.width(), bounds.height());
        if (shapes == null) return bounds.contains(local.x, local.y);
        Region clip = new Region(new Rect((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
        for (Path2 shape : shapes) {
            Path placed = new Path(shape);
            placed.offset(bounds.left, bounds.top);
            Region region = new Region();
            region.setPath(placed, clip);
            if (region.contains(Math.round(local.x), Math.round(local.y))) return true;
        }
        return false;
    }
}
