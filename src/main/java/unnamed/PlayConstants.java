package unnamed;

/**
 * Constants for the PPT Play/Player mode.
 * Contains mode flags and handler registration IDs.
 */
public final class PlayConstants {

    /**
     * IDs are assigned 1 to 6 in declaration order, so reordering the fields changes their values.
     */
    private static int COUNT = 0;

    // Handler registration IDs
    public static final int ID_INK_MODE = ++COUNT;       // 1
    public static final int ID_PEN_MODE = ++COUNT;       // 2
    public static final int ID_NOTE_MODE = ++COUNT;      // 3
    public static final int ID_EXTRA_TOOL = ++COUNT;
    public static final int ID_OVERFLOW_TOOL = ++COUNT;
    public static final int ID_SHARE_CLICK = ++COUNT;

    /**
     * These are mutable static flags shared process-wide, not per controller.
     */
    public static boolean legacyLayout = false;
    public static boolean useAltToolbar = false;
    public static boolean thumbnailMode = false;
    public static boolean thumbnailModeAlt = false;
}
