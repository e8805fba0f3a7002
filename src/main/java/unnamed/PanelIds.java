package unnamed;

/**
 * The ids under which the PDF reader's panels are known to the panel dispatcher.
 */
public final class PanelIds {
    public static final int TITLEBAR = 1;
    public static final int BOTTOM_TOOLBAR = 2;
    public static final int READING_OPTIONS = 3;
    public static final int PLAY = 4;
    public static final int PLAY_OPTIONS = 5;
    public static final int AUTOPLAY_OPTIONS = 6;
    public static final int PLAY_TITLEBAR = 7;
    public static final int LASER_PEN = 8;
    public static final int TV_TITLEBAR = 9;
}
