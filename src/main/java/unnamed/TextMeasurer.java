package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Measures a run of text in a given font, size and style, as a paint draws it.
 */
public class TextMeasurer {
    private static Paint paintFor(String fontFace, float size, boolean bold, boolean italic) {
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.create(fontFace, style));
        paint.setTextSize(size);
        return paint;
    }

    /** The advance of the text, with spacing added after each character. */
    public static float measureTextWidth(String text, String fontFace, float size, boolean bold, boolean italic, float spacing) {
        return paintFor(fontFace, size, bold, italic).measureText(text) + spacing * text.length();
    }

    /** From the top of the highest glyph to the bottom of the lowest one. */
    public static float measureLineHeight(String fontFace, float size, boolean bold, boolean italic) {
        Paint.FontMetrics metrics = paintFor(fontFace, size, bold, italic).getFontMetrics();
        return metrics.descent - metrics.ascent;
    }
}
