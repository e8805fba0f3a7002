package unnamed;

import android.graphics.Canvas;

/**
 * The canvas the vector-element tree draws on.
 */
public class CanvasHolder2 {
    private Canvas canvas;

    public CanvasHolder2(Canvas canvas) {
        this.canvas = canvas;
    }

    public final Canvas getCanvas() {
        return canvas;
    }

    public final void translate(float dx, float dy) {
        canvas.translate(dx, dy);
    }
}
