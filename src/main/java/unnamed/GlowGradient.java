package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * A rectangular gradient: bands of rects shrinking from the bounds toward the focus.
 */
public class GlowGradient extends Effect2 {
    private static final int BANDS = 64;

    public GlowGradient(Path path, Canvas canvas, Paint paint, RectF bounds, RectF fillRect, RectF tileRect,
                      RectF reflectRect, int[] colors, float[] positions, boolean outlined) {
        super(path, canvas, paint, bounds, fillRect, tileRect, reflectRect, colors, positions, outlined);
    }

    @Override
    protected Shader createShader() {
        return null;
    }

    @Override
    protected void paintBands() {
        canvas.clipPath(path);
        float cx = focusX();
        float cy = focusY();
        RectF band = new RectF();
        // position 0 is at the focus, 1 at the bounds' edge: outer bands first
        for (int i = BANDS; i > 0; i--) {
            float t = i / (float) BANDS;
            band.set(cx - (cx - bounds.left) * t, cy - (cy - bounds.top) * t,
                    cx + (bounds.right - cx) * t, cy + (bounds.bottom - cy) * t);
            paint.setColor(colorAt(t));
            canvas.drawRect(band, paint);
        }
    }
}
