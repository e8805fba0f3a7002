/*
 * Style span that only sets fake bold and a rightward skew from its style bits. Its overrides do
 * not call the StyleSpan versions, so the paint's typeface is never changed.
 */
package unnamed;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.StyleSpan;

public class FakeStyleSpan extends StyleSpan {

    private final int style;

    public FakeStyleSpan(int style) {
        super(style);
        this.style = style;
    }

    private static void applyStyle(Paint paint, int style) {
        // 1 = bold, 2 = italic
        if ((style & 1) != 0) paint.setFakeBoldText(true);

        if ((style & 2) != 0) {
            paint.setTextSkewX(-0.25F);
        }
    }

    public final int getFontStyle() {
        return style;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyStyle(ds, style);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint, style);
    }
}
