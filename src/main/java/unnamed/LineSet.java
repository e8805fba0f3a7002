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

    /** The face's vertical metrics at the size. */
    public void measure(float size, TextMetrics out) {
        android.graphics.Paint.FontMetrics fm = paint(size).getFontMetrics();
        out.ascent = -fm.ascent;
        out.descent = fm.descent;
        out.leading = fm.leading;
        out.baseline = -fm.ascent;
        out.height = fm.descent - fm.ascent;
    }

    /** The advance of each of count characters from start, into widths from offset. */
    public void measure(float size, char[] chars, int start, float[] widths, int offset, int count) {
        float[] advances = new float[count];
        paint(size).getTextWidths(chars, start, count, advances);
        System.arraycopy(advances, 0, widths, offset, count);
    }

    private android.graphics.Paint paint(float size) {
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        return paint;
    }
}
