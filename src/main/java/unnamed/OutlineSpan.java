/*
 * Thickens text with a fill-and-stroke outline and, separately, blurs it. Each step runs only when
 * its own value is positive.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public final class OutlineSpan extends CharacterStyle {
    private boolean stroked = false;
    private float blurRadius = 0.0F;
    private float strokeWidth = 0.0F;
    private float fontSize = 0.0F;

    public OutlineSpan(float strokeWidth, float blurRadius, boolean stroked, float fontSize) {
        this.strokeWidth = strokeWidth;
        this.blurRadius = blurRadius;
        this.stroked = stroked;
        this.fontSize = fontSize;
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        // The stroke needs both the flag and a positive width; the blur below does not depend on
        // the flag.
        if (stroked && this.strokeWidth > 0.0f) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            float strokeWidthPx = DisplayUtils.getInstance().toPixels(this.strokeWidth);
            // Converted widths under a quarter pixel are raised, so 0.1 px becomes 0.25 and the
            // stroke never goes below 0.25 px.
            if (strokeWidthPx < 0.25f) {
                strokeWidthPx = 0.25f;
            }
            paint.setStrokeWidth(strokeWidthPx);
        }

        if (this.blurRadius > 0.0f) {
            // The radius is pixels / 4 * fontSize / 60; 8 px with fontSize 60 gives 2 px.
            paint.setMaskFilter(new BlurMaskFilter(DisplayUtils.getInstance().toPixels(this.blurRadius) / 4.0F * this.fontSize / 60.0F, BlurMaskFilter.Blur.NORMAL));
        }
    }
}
