package unnamed;

import android.graphics.Canvas;

/**
 * A canvas holder whose canvas can be swapped, so that an element is drawn into an offscreen
 * bitmap and then composed back.
 */
public class CanvasHolderImpl extends CanvasHolder2 {
    public CanvasHolderImpl(Canvas canvas) {
        super(canvas);
    }

    public final void setCanvas(Canvas canvas, float scale) {
        this.canvas = canvas;
    }
}
