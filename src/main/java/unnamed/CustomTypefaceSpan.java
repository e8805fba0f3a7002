/*
 * Applies a given Typeface to span text and imitates its bold and italic bits with fake bold and a
 * text skew. It does this for both drawing and measuring, so measured widths match what is drawn.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface existingTypeface) {
        super(family);
        typeface = existingTypeface;
    }

    private static void applyTypeface(Paint paint, Typeface typeface) {
        // A null typeface leaves the paint untouched.
        if (typeface != null) {
            final int fakeStyle = typeface.getStyle();

            // 1 = bold, 2 = italic
            if ((fakeStyle & 1) != 0) paint.setFakeBoldText(true);

            if ((fakeStyle & 2) != 0) {
                // A negative skew slants the glyphs to the right, standing in for italic.
                paint.setTextSkewX(-0.25F);
            }

            paint.setTypeface(typeface);
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public final void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
