package unnamed;

/**
 * Rules on an element's rotation.
 */
public final class RotationUtil {
    /** Whether the angle (degrees) turns the element at all. */
    public static boolean isRotated(float angle) {
        return angle % 360f != 0f;
    }
}
