package unnamed;

/**
 * The colours a document view is shown in: its background and foreground, the text colour that
 * automatic text takes, and whether the view is dark (night) or muted (eye care).
 */
public class Theme {
    int background = 0xFFFFFFFF;
    int foreground = 0xFF000000;
    int defaultColor = 0xFF000000;
    boolean dark;
    boolean muted;

    public int getBackground() {
        return background;
    }

    public int getForeground() {
        return foreground;
    }

    /** The caret is drawn in the text's colour. */
    public int getCaretColor() {
        return foreground;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public boolean isDark() {
        return dark;
    }

    public boolean isMuted() {
        return muted;
    }
}
