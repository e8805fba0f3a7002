package unnamed;

import android.graphics.RectF;

/**
 * Geometry of slide elements in their own units.
 */
public final class Utils {
    /** Rotations are stored in 60000ths of a degree. */
    public static final float ROTATION_UNITS = 60000f;

    private Utils() {
    }

    /** The angle in degrees brought into [0, 360). */
    public static float normalizeAngle(float degrees) {
        float angle = degrees % 360f;
        return angle < 0f ? angle + 360f : angle;
    }

    public static float rotationToDegrees(int rotation) {
        return rotation / ROTATION_UNITS;
    }

    /** The element's frame, unscaled; empty without geometry. */
    public static void fillBounds(NodeAttributes element, RectF out) {
        Geometry geometry = element.getGeometry();
        if (geometry == null) {
            out.setEmpty();
            return;
        }
        Point2 origin = geometry.getOrigin();
        Size size = geometry.getSize();
        out.set(origin.getX(), origin.getY(), origin.getX() + size.getWidth(), origin.getY() + size.getHeight());
    }
}
