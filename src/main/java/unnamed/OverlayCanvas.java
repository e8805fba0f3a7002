package unnamed;

import android.graphics.Canvas;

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
}
