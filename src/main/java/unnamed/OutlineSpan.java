package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public final class OutlineSpan extends CharacterStyle {
    private boolean stroked = false;
    private float blurRadius = 0.0F;
    private float strokeWidth = 0.0F;
    private float blurTime = 0.0F;

    /**
     * The third argument switches stroking on and the fourth scales the blur, so keep that order
     * at call sites.
     */
    public OutlineSpan(float strokeWidth, float blurRadius2, boolean inShadow, float blurRadius) {
        this.strokeWidth = strokeWidth;
        this.blurRadius = blurRadius2;
        this.stroked = inShadow;
        this.blurTime = blurRadius;
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        if (stroked && this.strokeWidth > 0.0f) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            float strokeWidth2 = DisplayUtils.getInstance().toPixels(this.strokeWidth);
            // Widths never drop below 0.25 px, so a tiny nonzero width still draws.
            if (strokeWidth2 < 0.25f) {
                strokeWidth2 = 0.25f;
            }
            paint.setStrokeWidth(strokeWidth2);
        }

        if (this.blurRadius > 0.0f) {
            // The radius is pixels / 4 * blurTime / 60; 8 px with blurTime 60 gives 2 px.
            paint.setMaskFilter(new BlurMaskFilter(DisplayUtils.getInstance().toPixels(this.blurRadius) / 4.0F * this.blurTime / 60.0F, BlurMaskFilter.Blur.NORMAL));
        }
    }
}
