package unnamed;

/**
 * Shrinks a text body's font to fit its box: remembers the font scale that the last layout asked
 * for, and whether the text is stretched to the box as well.
 */
public class AutoFitter {
    private float fontScale = 1f;
    private boolean stretch;

    /** Whether an earlier fit is still in force. */
    public boolean shouldFit() {
        return fontScale != 1f;
    }

    public void reset() {
        fontScale = 1f;
        stretch = false;
    }

    /** Takes a new font scale; true when it differs from the one in force. */
    public boolean fit(float scale, boolean stretch) {
        boolean changed = scale != fontScale || stretch != this.stretch;
        fontScale = scale;
        this.stretch = stretch;
        return changed;
    }

    public float getFontScale() {
        return fontScale;
    }
}
