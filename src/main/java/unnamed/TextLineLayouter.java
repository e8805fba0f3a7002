package unnamed;

import android.graphics.Paint;

/**
 * Lays one line of text out in its font: from the x of its first character, each character
 * follows the advance of the one before; it gives the line's baseline, measured from its top.
 * code is the font code of the line's run, or 0 when the line's first character picks its face.
 */
public class TextLineLayouter {
    /** The text style of the line. */
    public static final class Style {
        public float size;
    }

    public final Style style = new Style();
    public int code;
    public float baseline;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final void layout(char[] chars, float[] positions, FontInfo font, LayoutOptions options, IndexLookup styleLookup) {
        paint.setTypeface(font != null ? font.typeface : null);
        paint.setTextSize(style.size);
        float x = positions.length > 0 ? positions[0] : 0f;
        for (int i = 0; i < chars.length && i < positions.length; i++) {
            positions[i] = x;
            x += paint.measureText(chars, i, 1);
        }
        baseline = -paint.ascent();
    }
}
