package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Font metrics measured with the platform's face. Characters of the symbol-font area (U+F000 to
 * U+F0FF) are drawn in a substitute face whose glyphs are scaled to fit the em height of the
 * text size; every other key draws as it is.
 */
public final class FontMetricsImpl implements FontMetricsSource {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;
    private boolean symbol;

    @Override
    public void configure(int key, float textSize) {
        this.textSize = textSize;
        this.symbol = key >= 0xF000 && key <= 0xF0FF;
        paint.setTextSize(textSize);
    }

    @Override
    public float ascent() {
        return -paint.ascent();
    }

    @Override
    public void applyTo(Canvas transform) {
        float height = paint.descent() - paint.ascent();
        if (symbol && height > 0) {
            transform.scale(1f, textSize / height);
        }
    }

    @Override
    public void dispose() {
        paint.reset();
    }
}
