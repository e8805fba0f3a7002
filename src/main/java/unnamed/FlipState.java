package unnamed;

/**
 * Whether an element is mirrored left to right (flipH) or upside down (flipV).
 */
public class FlipState {
    boolean flipH;
    boolean flipV;

    public final boolean isFlipped() {
        return flipH || flipV;
    }

    public final boolean isFlipH() {
        return flipH;
    }

    public final boolean isFlipV() {
        return flipV;
    }

    /** Set for a group element, whose children are drawn in its place. */
    boolean group;

    public final boolean isGroup() {
        return group;
    }
}
