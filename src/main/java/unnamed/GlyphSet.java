package unnamed;

import android.graphics.Paint;
import android.util.SparseBooleanArray;

/**
 * The glyphs the run painter can draw: which characters the text face has a glyph for (each
 * answer kept), and what is drawn in place of one it has none for.
 */
public final class GlyphSet {
    /** Drawn in place of a character with no glyph, and for the lone last character of a pair run. */
    static final char[] placeholder = {'\u3000'};
    private final SparseBooleanArray known = new SparseBooleanArray();
    private Paint paint;

    public final boolean hasGlyph(char c) {
        int i = known.indexOfKey(c);
        if (i >= 0) {
            return known.valueAt(i);
        }
        if (paint == null) {
            paint = new Paint();
        }
        boolean has = paint.hasGlyph(String.valueOf(c));
        known.put(c, has);
        return has;
    }
}
