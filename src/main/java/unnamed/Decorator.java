package unnamed;

/**
 * Checks on vector elements made before they are drawn.
 */
public final class Decorator {
    /**
     * A hidden element is drawn without its flips and rotation.
     */
    public static boolean isHidden(VectorElement element) {
        return element.isHidden();
    }
}
