package unnamed;

/**
 * The display flags of a render pass: which of the deferred marks it shows.
 */
public final class DisplayFlags {
    /** The pending rects and underlines of the lines are drawn. */
    public static final int SHOW_PENDING = 1;

    private DisplayFlags() {
    }

    public static boolean hasDisplayFlag(int flags) {
        return (flags & SHOW_PENDING) != 0;
    }
}
