package unnamed;

import android.graphics.Canvas;

/**
 * The canvas the vector-element tree draws on.
 */
public class CanvasHolder2 extends RenderCanvas {
    public CanvasHolder2(Canvas canvas) {
        super(canvas);
    }
}
