package unnamed;

/**
 * Rules on an element's rotation.
 */
public final class RotationUtil {
    /** Whether the angle (degrees) turns the element at all. */
    public static boolean isRotated(float angle) {
        return angle % 360f != 0f;
    }

    /** A text-effect element (kinds 136 to 175): its text is drawn stretched to its box. */
    public static boolean isClip(VectorElement element) {
        return element.getKind() >= 136 && element.getKind() <= 175;
    }
}
