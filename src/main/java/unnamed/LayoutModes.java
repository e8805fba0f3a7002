package unnamed;

/**
 * The writer's layout modes: 0 pages in one column that scrolls, 2 the phone (reading) view that
 * reflows the text to the screen, 3 pages that flip sideways.
 */
public final class LayoutModes {
    /** The reading view shows no caret. */
    public static boolean hidesCaret(int mode) {
        return mode == 2;
    }

    /** The document laid out in pages: in one column, or flipping. */
    public static boolean isPageLayout(int mode) {
        return mode == 0 || mode == 3;
    }

    /** The phone view, whose text reflows as one scroll. */
    public static boolean isScrollLayout(int mode) {
        return mode == 2;
    }

    /** Pages that stand still: the flipped pages, which the view does not scroll on its own. */
    public static boolean isFixedLayout(int mode) {
        return mode == 3;
    }

    /** The reading view keeps fields whole; every other layout edits inside them. */
    public static boolean isFieldEditMode(int mode) {
        return mode != 2;
    }

    /** Pages that flip one by one sideways. */
    public static boolean isFlipLayout(int mode) {
        return mode == 3;
    }

    /** The reading view, whose lines flow to the screen's width. */
    public static boolean isFlowLayout(int mode) {
        return mode == 2;
    }

    /** The reading view shows comments as buttons in the text instead of balloons beside it. */
    public static boolean isButtonLayout(int mode) {
        return mode == 2;
    }
}
