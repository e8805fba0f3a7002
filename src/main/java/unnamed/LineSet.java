package unnamed;

import android.graphics.Typeface;

/**
 * The face that a run of text is set in, as a draw target's setFont takes it.
 */
public final class LineSet {
    final Typeface typeface;

    LineSet(Typeface typeface) {
        this.typeface = typeface;
    }

    /** The default face (no typeface of its own), which runs take unless their style sets another. */
    static final LineSet PLAIN = new LineSet(null);

    public final boolean isBold() {
        return typeface != null && typeface.isBold();
    }

    public final boolean isItalic() {
        return typeface != null && typeface.isItalic();
    }
}
