package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Paints a gradient fill into a shape's path. The gradient's stops (colours at positions 0 to 1)
 * run from its focus, given by the fill rect as fractions of the bounds (left, top, right, bottom
 * insets), out to the bounds' edge; the kinds differ in the shape of the bands.
 */
public abstract class Effect2 {
    protected final Path path;
    protected final Canvas canvas;
    protected final Paint paint;
    protected final RectF bounds;
    protected final RectF fillRect;
    protected final RectF tileRect;
    protected final RectF reflectRect;
    protected final int[] colors;
    protected final float[] positions;
    protected final boolean outlined;
    protected boolean scaled;
    protected float rotation;
    protected int shapeType;

    protected Effect2(Path path, Canvas canvas, Paint paint, RectF bounds, RectF fillRect, RectF tileRect,
                      RectF reflectRect, int[] colors, float[] positions, boolean outlined) {
        this.path = path;
        this.canvas = canvas;
        this.paint = paint;
        this.bounds = bounds;
        this.fillRect = fillRect;
        this.tileRect = tileRect;
        this.reflectRect = reflectRect;
        this.colors = colors;
        this.positions = positions;
        this.outlined = outlined;
    }

    /** scaled: the gradient turns with the shape; else the shape's rotation is undone for it. */
    public void setup(boolean scaled, float rotation) {
        this.scaled = scaled;
        this.rotation = rotation;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    /** The focus: the centre of the fill rect within the bounds, or the bounds' centre. */
    protected final float focusX() {
        if (fillRect == null) {
            return bounds.centerX();
        }
        float left = bounds.left + fillRect.left * bounds.width();
        float right = bounds.right - fillRect.right * bounds.width();
        return (left + right) / 2f;
    }

    protected final float focusY() {
        if (fillRect == null) {
            return bounds.centerY();
        }
        float top = bounds.top + fillRect.top * bounds.height();
        float bottom = bounds.bottom - fillRect.bottom * bounds.height();
        return (top + bottom) / 2f;
    }

    /** The colour of the stops at position t (0 to 1). */
    protected final int colorAt(float t) {
        if (t <= positions[0]) {
            return colors[0];
        }
        for (int i = 1; i < colors.length; i++) {
            if (t <= positions[i]) {
                float span = positions[i] - positions[i - 1];
                float f = span <= 0f ? 1f : (t - positions[i - 1]) / span;
                return blend(colors[i - 1], colors[i], f);
            }
        }
        return colors[colors.length - 1];
    }

    private static int blend(int from, int to, float f) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 0xFF;
            int b = to >>> shift & 0xFF;
            result |= Math.round(a + (b - a) * f) << shift;
        }
        return result;
    }

    /** The shader of the gradient, or null when the kind paints itself. */
    protected abstract Shader createShader();

    /** Paints the gradient clipped to the path. */
    public void render() {
        canvas.save();
        if (!scaled && rotation != 0f) {
            canvas.rotate(-rotation, bounds.centerX(), bounds.centerY());
        }
        Shader shader = createShader();
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        if (shader != null) {
            if (!scaled && rotation != 0f) {
                canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
                Matrix local = new Matrix();
                shader.getLocalMatrix(local);
                local.postRotate(-rotation, bounds.centerX(), bounds.centerY());
                shader.setLocalMatrix(local);
            }
            paint.setShader(shader);
            canvas.drawPath(path, paint);
            paint.setShader(null);
        } else {
            paintBands();
        }
        paint.setStyle(style);
        canvas.restore();
    }

    /** Kinds without a shader paint their bands here. */
    protected void paintBands() {
    }

    /** Hands the pooled rects back. */
    public void dispose() {
        GraphicsPool pool = GraphicsPool.getInstance();
        pool.recycle(bounds);
        pool.recycle(fillRect);
        pool.recycle(tileRect);
        pool.recycle(reflectRect);
    }
}
