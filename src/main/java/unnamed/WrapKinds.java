package unnamed;

/**
 * Kinds of the text shapes of a line: objects (3, and 20 to 24 by their sub-kind) float apart
 * from the text, and a kind-8 span is anchored as one unit over its range.
 */
public final class WrapKinds {
    private WrapKinds() {
    }

    public static boolean isFloatingKind(int kind) {
        return kind == 3 || (kind >= 20 && kind <= 24);
    }

    public static boolean isAnchoredKind(int kind) {
        return kind == 8;
    }
}
