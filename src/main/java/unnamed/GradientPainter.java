package unnamed;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Paints with a gradient that runs across a box of the given size, left to right through its
 * stops; the box starts offsetY below the paint's origin.
 */
public class GradientPainter {
    private final float width;
    private final float height;

    public GradientPainter(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void apply(Paint paint, GradientFill gradient, float offsetY) {
        ColorStopList stops = gradient.getStops();
        if (stops.size() < 2) {
            if (stops.size() == 1) {
                paint.setColor(stops.getStop(0).getColor());
            }
            return;
        }
        int[] colors = new int[stops.size()];
        float[] positions = new float[stops.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = stops.getStop(i).getColor();
            positions[i] = stops.getStop(i).position;
        }
        LinearGradient shader = new LinearGradient(0, height / 2, width, height / 2, colors, positions, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(0, offsetY);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }
}
