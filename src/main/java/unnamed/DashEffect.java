package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * A linear gradient across the bounds at an angle (degrees, clockwise from the x axis).
 */
public class DashEffect extends Effect2 {
    private float angle;

    public DashEffect(Path path, Canvas canvas, Paint paint, RectF bounds, RectF fillRect, RectF tileRect,
                      RectF reflectRect, int[] colors, float[] positions, boolean outlined) {
        super(path, canvas, paint, bounds, fillRect, tileRect, reflectRect, colors, positions, outlined);
    }

    /** A scaled angle is stretched with the bounds' shape: 45 degrees runs corner to corner. */
    public void setAngle(boolean scaledAngle, float degrees) {
        if (scaledAngle && bounds.width() > 0f && bounds.height() > 0f) {
            double radians = Math.toRadians(degrees);
            degrees = (float) Math.toDegrees(Math.atan2(Math.sin(radians) * bounds.height(),
                    Math.cos(radians) * bounds.width()));
        }
        this.angle = degrees;
    }

    @Override
    protected Shader createShader() {
        double radians = Math.toRadians(angle);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        // half the length of the bounds projected on the gradient's direction
        float half = (Math.abs(bounds.width() * cos) + Math.abs(bounds.height() * sin)) / 2f;
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        return new LinearGradient(cx - cos * half, cy - sin * half, cx + cos * half, cy + sin * half,
                colors, positions, Shader.TileMode.CLAMP);
    }
}
