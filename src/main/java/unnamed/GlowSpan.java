/*
 * Draws text as a blurred outline in one color, giving a glow.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public final class GlowSpan extends CharacterStyle {

    private int color = 0;
    private float size = 0.0F;

    public GlowSpan(float size, int color) {
        this.size = size;
        this.color = color;
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        // The size, converted to pixels, is halved and used as both stroke width and blur radius,
        // so 8 px gives 4. A size of zero or less leaves the paint unchanged.
        float radius = DisplayUtils.getInstance().toPixels(this.size) / 2.0F;
        if (radius > 0.0f) {
            // Clearing the shader lets the plain color show.
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius);
            paint.setColor(color);
            paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        }
    }
}
