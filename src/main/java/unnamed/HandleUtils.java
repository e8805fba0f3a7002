package unnamed;

/**
 * Which handle of a selected shape a hit is on: its sides, corners and edges.
 */
public final class HandleUtils {
    private HandleUtils() {
    }

    public static boolean isLeftSide(HitArea h) {
        return h == HitArea.Left || h == HitArea.LeftTop || h == HitArea.LeftBottom;
    }

    public static boolean isRightSide(HitArea h) {
        return h == HitArea.Right || h == HitArea.RightTop || h == HitArea.RightBottom;
    }

    public static boolean isTopSide(HitArea h) {
        return h == HitArea.Top || h == HitArea.LeftTop || h == HitArea.RightTop;
    }

    public static boolean isBottomSide(HitArea h) {
        return h == HitArea.Bottom || h == HitArea.LeftBottom || h == HitArea.RightBottom;
    }

    public static boolean isCorner(HitArea h) {
        return h == HitArea.LeftTop || h == HitArea.RightTop || h == HitArea.LeftBottom || h == HitArea.RightBottom;
    }

    /** The handles in the middle of the left and right sides, which change the width only. */
    public static boolean isVerticalEdge(HitArea h) {
        return h == HitArea.Left || h == HitArea.Right;
    }

    /** Any of the eight handles that resize the shape. */
    public static boolean isEdge(HitArea h) {
        return isCorner(h) || isVerticalEdge(h) || h == HitArea.Top || h == HitArea.Bottom;
    }

    public static boolean isLeft(HitArea h) {
        return isLeftSide(h);
    }

    public static boolean isTop(HitArea h) {
        return isTopSide(h);
    }

    // How a crop drag reads a handle: which side of the picture's frame stays put and keeps its
    // crop. isTopEdge and isLeftEdge are the middle handles that change one size only (left or
    // right keep the height, top or bottom the width).
    public static boolean isTopEdge(HitArea h) {
        return h == HitArea.Left || h == HitArea.Right;
    }

    public static boolean isLeftEdge(HitArea h) {
        return h == HitArea.Top || h == HitArea.Bottom;
    }

    /** A handle whose drag keeps the frame's right side: one on the left side. */
    public static boolean isRightEdge(HitArea h) {
        return isLeftSide(h);
    }

    /** A handle on the right side, whose drag keeps the frame's left side. */
    public static boolean isRightCorner(HitArea h) {
        return isRightSide(h);
    }

    /** A handle whose drag keeps the frame's bottom: one on the top side. */
    public static boolean isBottomEdge(HitArea h) {
        return isTopSide(h);
    }

    /** A handle on the bottom side, whose drag keeps the frame's top. */
    public static boolean isBottomCorner(HitArea h) {
        return isBottomSide(h);
    }

    /** The handles drawn on a selected shape: the eight that resize it. */
    public static boolean isHandle(HitArea h) {
        return isEdge(h);
    }
}
