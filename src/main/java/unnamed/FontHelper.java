package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.BoringLayout;
import android.text.TextPaint;

import java.util.List;

/** Fonts of text runs: typefaces by name and style, run paints and single-line measures. */
public final class FontHelper {
    /** The paint a rich paragraph starts from before its spans apply. */
    public static final TextPaint defaultPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private FontHelper() {
    }

    public static Typeface getTypeface(String fontName, boolean bold, boolean italic) {
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        return Typeface.create(fontName == null || fontName.isEmpty() ? null : fontName, style);
    }

    /** Puts the run's font, size, style and colour on the paint. */
    public static void applyRunFont(TextRun run, Paint paint) {
        if (run == null) return;
        paint.setTypeface(getTypeface(run.fontName, run.bold, run.italic));
        paint.setTextSize(run.fontSize);
        paint.setColor(run.color);
    }

    /**
     * Measures text as one line: each run in its own font, the text outside runs in the default
     * run's, into the metrics' width and the tallest font's ascent and descent.
     */
    public static void measureBoring(String text, BoringLayout.Metrics metrics, TextRun defaultRun, List<TextRun> runs) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        applyRunFont(defaultRun, paint);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int length = text == null ? 0 : text.length();
        float width = 0;
        int covered = 0;
        if (runs != null) {
            for (TextRun run : runs) {
                int s = Math.max(run.start, covered), e = Math.min(run.end, length);
                if (s >= e) continue;
                applyRunFont(defaultRun, paint);
                width += paint.measureText(text, covered, s);
                applyRunFont(run, paint);
                width += paint.measureText(text, s, e);
                Paint.FontMetricsInt runFm = paint.getFontMetricsInt();
                fm.top = Math.min(fm.top, runFm.top);
                fm.ascent = Math.min(fm.ascent, runFm.ascent);
                fm.descent = Math.max(fm.descent, runFm.descent);
                fm.bottom = Math.max(fm.bottom, runFm.bottom);
                covered = e;
            }
        }
        applyRunFont(defaultRun, paint);
        if (covered < length) width += paint.measureText(text, covered, length);
        metrics.width = (int) Math.ceil(width);
        metrics.top = fm.top;
        metrics.ascent = fm.ascent;
        metrics.descent = fm.descent;
        metrics.bottom = fm.bottom;
        metrics.leading = fm.leading;
    }
}
