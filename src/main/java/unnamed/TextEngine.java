package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Measures text in a font family at a size, bold or italic: its width and the font's metrics.
 */
public final class TextEngine {
    private static TextEngine instance;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static synchronized TextEngine instance() {
        if (instance == null) {
            instance = new TextEngine();
        }
        return instance;
    }

    private void setFont(String family, float size, boolean bold, boolean italic) {
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        paint.setTypeface(Typeface.create(family, style));
        paint.setTextSize(size);
    }

    /** The width of the text; flags are kept for the layout's callers and change nothing here. */
    public synchronized float measure(String text, String family, float size, boolean bold, boolean italic, int flags) {
        setFont(family, size, bold, italic);
        return paint.measureText(text);
    }

    public synchronized TextMetrics metrics(String family, float size, boolean bold, boolean italic) {
        setFont(family, size, bold, italic);
        Paint.FontMetrics fm = paint.getFontMetrics();
        TextMetrics metrics = new TextMetrics();
        metrics.ascent = -fm.ascent;
        metrics.descent = fm.descent;
        metrics.leading = fm.leading;
        return metrics;
    }
}
