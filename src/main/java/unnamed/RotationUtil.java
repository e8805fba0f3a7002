package unnamed;

/**
 * Rules on an element's rotation.
 */
public final class RotationUtil {
    /** Whether the angle (degrees) turns the element at all. */
    public static boolean isRotated(float angle) {
        return angle % 360f != 0f;
    }

    /** Element types that are laid at a quarter turn and take no handle edits (vertical text). */
    public static boolean isRotatedType(int elementType) {
        return elementType == 202 || elementType == 203;
    }

    /** An element of the document that may not be turned, nor take handle or wrap edits. */
    public static boolean isRotationRestricted(Element element) {
        return isLocked(element.getLockState());
    }

    /** Lock state bit 1: the element may not be turned. */
    public static boolean isLocked(int lockState) {
        return (lockState & 1) != 0;
    }

    /** A text-effect element (kinds 136 to 175): its text is drawn stretched to its box. */
    public static boolean isClip(VectorElement element) {
        return element.getKind() >= 136 && element.getKind() <= 175;
    }
}
