/*
 * Builds the radial gradient shader for a path fill, centred on the base effect's focus, or on the
 * average of the corner points when points are set and no fillRect is. The radius comes from the
 * base effect's radius method for that centre. dispose runs the base cleanup first, then hands
 * each point back to the shared GraphicsPool.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * A gradient that follows the shape's path: from the focus (the centre of the path's corner
 * points, when it is a polygon) out to its farthest corner.
 */
public class PathEffect2 extends ShadowEffect {
    public PointF[] points;

    public PathEffect2(Path path, Canvas canvas, Paint paint, RectF bounds, RectF fillRect, RectF tileRect,
                       RectF reflectRect, int[] colors, float[] positions, boolean outlined) {
        super(path, canvas, paint, bounds, fillRect, tileRect, reflectRect, colors, positions, outlined);
    }

    @Override
    protected Shader createShader() {
        float cx = focusX();
        float cy = focusY();
        int count = 0;
        float sumX = 0f;
        float sumY = 0f;
        // Null entries are skipped, so points (0,0), null, (4,2) average to (2,1); with no usable
        // point the focus stays and no division by zero happens.
        if (points != null && fillRect == null) {
            for (PointF point : points) {
                if (point != null) {
                    sumX += point.x;
                    sumY += point.y;
                    count++;
                }
            }
        }
        if (count > 0) {
            cx = sumX / count;
            cy = sumY / count;
        }
        return new RadialGradient(cx, cy, radius(cx, cy), colors, positions, Shader.TileMode.CLAMP);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (points != null) {
            for (PointF point : points) {
                GraphicsPool.getInstance().recycle(point);
            }
        }
    }
}
