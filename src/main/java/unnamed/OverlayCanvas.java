package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * The canvas that a document view's layout is painted on, with the painter that draws text runs,
 * lines and marks onto it. draw binds the view's canvas for one pass.
 */
public class OverlayCanvas {
    private final CanvasPainter painter = new CanvasPainter();

    public void draw(Canvas canvas) {
        painter.canvas = canvas;
    }

    public DrawTarget getDrawTarget() {
        return painter;
    }

    public int save() {
        return painter.canvas.save();
    }

    public int saveLayerAlpha(float left, float top, float right, float bottom, int alpha, int flags) {
        return painter.canvas.saveLayerAlpha(left, top, right, bottom, alpha, flags);
    }

    public void restore() {
        painter.canvas.restore();
    }

    public void translate(float dx, float dy) {
        painter.canvas.translate(dx, dy);
    }

    public void rotate(float degrees) {
        painter.canvas.rotate(degrees);
    }

    public void scale(float sx, float sy) {
        painter.canvas.scale(sx, sy);
    }

    public void scale(float sx, float sy, float px, float py) {
        painter.canvas.scale(sx, sy, px, py);
    }

    public void rotate(float degrees, float px, float py) {
        painter.canvas.rotate(degrees, px, py);
    }

    public boolean clipRect(float left, float top, float right, float bottom) {
        return painter.canvas.clipRect(left, top, right, bottom);
    }

    public boolean clipRect(FloatRect rect) {
        return clipRect(rect, true);
    }

    /** Keeps drawing inside the rect, or with intersect false, outside it. */
    public boolean clipRect(FloatRect rect, boolean intersect) {
        if (intersect) {
            return painter.canvas.clipRect(rect.left, rect.top, rect.right, rect.bottom);
        }
        return painter.canvas.clipOutRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    /** The canvas whose current transform the next drawing goes through. */
    public Canvas getTransform() {
        return painter.canvas;
    }

    /** Where the canvas's origin now lies: the translation of its current matrix. */
    public PointF getOffset() {
        float[] values = new float[9];
        painter.canvas.getMatrix().getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    /** The part of the canvas that drawing can still reach, in its current coordinates. */
    public FloatRect getBounds() {
        android.graphics.Rect clip = painter.canvas.getClipBounds();
        return new FloatRect(clip.left, clip.top, clip.right, clip.bottom);
    }
}
