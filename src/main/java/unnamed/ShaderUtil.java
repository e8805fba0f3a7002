package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Shaders of gradient and picture fills over a shape's bounds.
 */
public final class ShaderUtil {
    /**
     * A linear gradient across the bounds at the gradient's angle (degrees, clockwise from the
     * x axis), or a radial one from the bounds' centre to its farthest corner.
     */
    public static Shader setup(GradientFill gradient, RectF bounds) {
        ColorStopList stops = gradient.getStops();
        int n = stops.size();
        if (n < 2) {
            int color = n == 1 ? stops.getStop(0).getColor() : gradient.getColor();
            return new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom, color, color, Shader.TileMode.CLAMP);
        }
        int[] colors = new int[n];
        float[] positions = new float[n];
        float[] alphas = gradient.gradientStops.alphas;
        for (int i = 0; i < n; i++) {
            int alpha = alphas != null && i < alphas.length ? Math.round(alphas[i]) : 0xFF;
            colors[i] = (stops.getStop(i).getColor() & 0xFFFFFF) | (alpha << 24);
            positions[i] = stops.getStop(i).position;
        }
        float cx = bounds.centerX(), cy = bounds.centerY();
        if (gradient.kind != GradientFill.Kind.LINEAR) {
            float radius = (float) Math.hypot(bounds.width() / 2f, bounds.height() / 2f);
            return new RadialGradient(cx, cy, Math.max(radius, 1f), colors, positions, Shader.TileMode.CLAMP);
        }
        double angle = Math.toRadians(gradient.angle);
        float halfX = (float) Math.cos(angle) * bounds.width() / 2f;
        float halfY = (float) Math.sin(angle) * bounds.height() / 2f;
        return new LinearGradient(cx - halfX, cy - halfY, cx + halfX, cy + halfY, colors, positions, Shader.TileMode.CLAMP);
    }

    /** The picture tiled from the bounds' top-left corner. */
    public static Shader setupBitmap(FillPaint fill, RectF bounds, Bitmap bitmap) {
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Matrix matrix = new Matrix();
        matrix.setTranslate(bounds.left, bounds.top);
        shader.setLocalMatrix(matrix);
        return shader;
    }

    /** Lets go of a shader once its path is drawn: its local matrix is cleared; the garbage collector frees it. */
    public static void release(Shader shader) {
        shader.setLocalMatrix(null);
    }
}
