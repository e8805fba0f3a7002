/*
 * Builds the shader for Effect2 by centring a RadialGradient on the focus point that the base
 * class reports and sizing its radius from the bounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * A circular gradient from the focus out to the farthest corner of the bounds.
 */
public class ShadowEffect extends Effect2 {
    public ShadowEffect(Path path, Canvas canvas, Paint paint, RectF bounds, RectF fillRect, RectF tileRect,
                        RectF reflectRect, int[] colors, float[] positions, boolean outlined) {
        super(path, canvas, paint, bounds, fillRect, tileRect, reflectRect, colors, positions, outlined);
    }

    /**
     * Takes the farther edge on each axis. For bounds 0..100 by 0..50 and a focus at (20, 10), dx
     * is 80 and dy is 40, giving about 89.4. The floor of 1 keeps the radius positive, as
     * RadialGradient requires.
     */
    protected final float radius(float cx, float cy) {
        float dx = Math.max(cx - bounds.left, bounds.right - cx);
        float dy = Math.max(cy - bounds.top, bounds.bottom - cy);
        return Math.max(1f, (float) Math.hypot(dx, dy));
    }

    @Override
    protected Shader createShader() {
        float cx = focusX();
        float cy = focusY();
        return new RadialGradient(cx, cy, radius(cx, cy), colors, positions, Shader.TileMode.CLAMP);
    }
}
