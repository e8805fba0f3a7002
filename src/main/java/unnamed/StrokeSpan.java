/*
 * Draws text as an outline stroke. Its color comes from a solid override, a gradient or the line
 * spec; width, dash pattern and optional blur come from the line spec and constructor values.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public final class StrokeSpan extends CharacterStyle {
    private boolean centered;
    private float blurRadius = 0.0F;
    private float gradHeight;
    private float gradOffset;
    private float gradWidth;
    private int solidColor = 0;
    private LineFormat2 lineSpec;

    /**
     * Solid variant: a nonzero color overrides the line spec, and a positive blurRadius adds a
     * blur.
     */
    public StrokeSpan(float blurRadius, int color, LineFormat2 lineSpec, boolean centered) {
        this.lineSpec = lineSpec;
        this.blurRadius = blurRadius;
        this.solidColor = color;
        this.centered = centered;
    }

    /**
     * Gradient variant: the gradient applies only when gradWidth and gradHeight are both positive.
     * Blur and the solid override stay 0 here.
     */
    public StrokeSpan(LineFormat2 lineSpec, float gradWidth, float gradHeight, float gradOffset) {
        this.lineSpec = lineSpec;
        this.gradWidth = gradWidth;
        this.gradHeight = gradHeight;
        this.gradOffset = gradOffset;
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        // Shader and mask filter are reset on every call. The path effect is not, so a dash code
        // with no case below keeps any effect already on the paint.
        paint.setShader(null);
        paint.setMaskFilter(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // A solidColor of 0 means no override. A line spec that is neither a usable gradient nor a
        // solid line leaves the paint's color as it was.
        if (this.solidColor == 0) {
            if (this.lineSpec.type == LineFormat2.LineType.GRAD_LINE && this.gradWidth > 0.0F && this.gradHeight > 0.0F) {
                (new GradientPainter(this.gradWidth, this.gradHeight)).apply(paint, this.lineSpec.gradient, this.gradOffset);
            } else if (this.lineSpec.type == LineFormat2.LineType.SOLID_LINE) {
                paint.setColor(this.lineSpec.color);
            }
        } else {
            paint.setColor(this.solidColor);
        }

        // lineSpec must be non-null on every path, since its width and dash are always read.
        float strokeWidth = this.lineSpec.width;
        DashPathEffect effect = null;
        float scaledWidth = DisplayUtils.getInstance().toPixels(strokeWidth);
        if (scaledWidth < 0.25f) {
            scaledWidth = 0.25f;
        }

        paint.setStrokeWidth(scaledWidth);
        // Dash lengths scale with the stroke width: code 1 at 2 px gives dash 4, gap 2, dash 4,
        // gap 2.
        switch (this.lineSpec.dash) {
            case 1:
                effect = new DashPathEffect(new float[]{2.0F * scaledWidth, scaledWidth, 2.0F * scaledWidth, scaledWidth}, 1.0F);
                break;
            case 2:
                effect = new DashPathEffect(new float[]{scaledWidth, scaledWidth, scaledWidth, scaledWidth}, 1.0F);
                break;
            case 6:
                effect = new DashPathEffect(new float[]{4.0F * scaledWidth, 2.0F * scaledWidth, 4.0F * scaledWidth, 2.0F * scaledWidth}, 1.0F);
                break;
            case 7:
                effect = new DashPathEffect(new float[]{8.0F * scaledWidth, 2.0F * scaledWidth, 8.0F * scaledWidth, 2.0F * scaledWidth}, 1.0F);
                break;
            case 8:
                effect = new DashPathEffect(new float[]{4.0F * scaledWidth, 2.0F * scaledWidth, scaledWidth, 2.0F * scaledWidth}, 1.0F);
                break;
            case 9:
                effect = new DashPathEffect(new float[]{8.0F * scaledWidth, 2.0F * scaledWidth, scaledWidth, 2.0F * scaledWidth}, 1.0F);
                break;
            case 10:
                effect = new DashPathEffect(new float[]{8.0F * scaledWidth, 2.0F * scaledWidth, scaledWidth, 2.0F * scaledWidth, scaledWidth, 2.0F * scaledWidth}, 1.0F);
                break;
        }

        if (effect != null) {
            paint.setPathEffect(effect);
        }

        if (this.blurRadius > 0.0F) {
            float blurRadius = DisplayUtils.getInstance().toPixels(this.blurRadius);
            // Without centering, the converted blur radius is halved, so 6 px becomes 3.
            if (!this.centered) {
                blurRadius /= 2.0F;
            }
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        }
    }
}
