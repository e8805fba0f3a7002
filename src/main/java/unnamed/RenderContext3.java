/*
 * Holds a canvas, paint and frame state together so that drawing code can pass them as one object.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class RenderContext3 {
    public Canvas canvas;
    public Paint paint;
    public RenderContext frameState;

    /**
     * Keeps the three arguments as given.
     */
    public RenderContext3(Canvas canvas, Paint paint, RenderContext frameState) {
        this.canvas = null;
        this.paint = null;
        this.frameState = null;
        this.canvas = canvas;
        this.paint = paint;
        this.frameState = frameState;
    }
}
