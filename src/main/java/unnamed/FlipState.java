package unnamed;

/**
 * Whether an element is mirrored left to right (flipH, flag 8) or upside down (flipV, flag 9), and
 * the shape's other on-off flags (2 to 13), which undo commands set by number.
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

    private final boolean[] flags = new boolean[14];

    public final void setFlipH(boolean flipH) {
        this.flipH = flipH;
    }

    public final void setFlipV(boolean flipV) {
        this.flipV = flipV;
    }

    public final boolean isFlipHorizontal() {
        return flipH;
    }

    public final boolean isFlipVertical() {
        return flipV;
    }

    private void setFlag(int flag, Boolean value) {
        if (flag == 8) {
            flipH = value;
        } else if (flag == 9) {
            flipV = value;
        } else {
            flags[flag] = value;
        }
    }

    public final void setFlag2(Boolean value) { setFlag(2, value); }
    public final void setFlag3(Boolean value) { setFlag(3, value); }
    public final void setFlag4(Boolean value) { setFlag(4, value); }
    public final void setFlag5(Boolean value) { setFlag(5, value); }
    public final void setFlag6(Boolean value) { setFlag(6, value); }
    public final void setFlag7(Boolean value) { setFlag(7, value); }
    public final void setFlag8(Boolean value) { setFlag(8, value); }
    public final void setFlag9(Boolean value) { setFlag(9, value); }
    public final void setFlag10(Boolean value) { setFlag(10, value); }
    public final void setFlag11(Boolean value) { setFlag(11, value); }
    public final void setFlag12(Boolean value) { setFlag(12, value); }
    public final void setFlag13(Boolean value) { setFlag(13, value); }

    /** Set for a group element, whose children are drawn in its place. */
    boolean group;

    public final boolean isGroup() {
        return group;
    }
}
