package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.LineBackgroundSpan;

/**
 * Draws the upright characters [start, end) of vertical text (whose own drawing is made
 * transparent) each turned back by a quarter turn about its centre, so they stand upright once the
 * layout is drawn rotated. Superscript is raised and subscript lowered by a third of the size.
 */
public class VerticalGlyphSpan implements LineBackgroundSpan {
    private final int start;
    private final int end;
    private final TextPaint glyphPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float shift;

    public VerticalGlyphSpan(int start, int end, float textSize, int color, Typeface typeface,
                             int textStyle, boolean superscript, boolean subscript) {
        this.start = start;
        this.end = end;
        glyphPaint.setTextSize(textSize);
        glyphPaint.setColor(color);
        glyphPaint.setTypeface(Typeface.create(typeface, textStyle));
        shift = superscript ? -textSize / 3f : subscript ? textSize / 3f : 0f;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline,
                               int bottom, CharSequence text, int lineStart, int lineEnd, int lineNumber) {
        int from = Math.max(start, lineStart);
        int to = Math.min(end, lineEnd);
        if (from >= to) return;
        float x = left + glyphPaint.measureText(text, lineStart, from);
        Paint.FontMetrics fm = glyphPaint.getFontMetrics();
        for (int i = from; i < to; i++) {
            float w = glyphPaint.measureText(text, i, i + 1);
            float cx = x + w / 2f;
            float cy = baseline + shift + (fm.ascent + fm.descent) / 2f;
            canvas.save();
            canvas.rotate(-90f, cx, cy);
            canvas.drawText(text, i, i + 1, x, baseline + shift, glyphPaint);
            canvas.restore();
            x += w;
        }
    }
}
