package unnamed;

import android.graphics.Canvas;

/**
 * The render state with which a playing slide draws its layers: a shape renderer on the canvas
 * that the slide is drawn on, built for the slide and the drawing flags it was made with.
 */
public final class BitmapContext extends RangeContext {
    private final ShapeRenderer3 shapeRenderer = new ShapeRenderer3(null);
    final PageSnapshot slide;
    final int flags;

    public BitmapContext(PageSnapshot slide, int flags) {
        this.slide = slide;
        this.flags = flags;
        setRenderer(shapeRenderer);
    }

    /** Draws on canvas from now on, and gives back the canvas drawn on before. */
    public Canvas swapCanvas(Canvas canvas) {
        Canvas previous = getCanvas();
        setCanvas(canvas);
        return previous;
    }

    /** Puts the shape renderer on the canvas set last, before layers are drawn. */
    void attach() {
        shapeRenderer.attachCanvas(getCanvas(), 1f);
        setRenderer(shapeRenderer);
    }
}
