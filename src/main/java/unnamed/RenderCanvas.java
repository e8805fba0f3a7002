package unnamed;

import android.graphics.Canvas;

/**
 * The canvas the shape tree draws on.
 */
public class RenderCanvas {
    private Canvas canvas;

    public RenderCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public final Canvas getCanvas() {
        return canvas;
    }

    public final void translate(float dx, float dy) {
        canvas.translate(dx, dy);
    }
}
