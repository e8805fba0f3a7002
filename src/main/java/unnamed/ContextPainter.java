package unnamed;

import android.graphics.Canvas;

/**
 * Draws a media or linked element (type 4) in a slide show pass: its layer in its frame.
 */
public class ContextPainter {
    private final ElementLayer layer;

    private ContextPainter(ElementLayer layer) {
        this.layer = layer;
    }

    /** The pass is the slide show's; the painter draws on the canvas it is handed. */
    public static ContextPainter create(ElementLayer layer, RangeContext context) {
        return new ContextPainter(layer);
    }

    public void draw(Canvas canvas) {
        ViewNode2 shape = layer.getShapeProps();
        if (canvas == null || shape.isHidden()) {
            return;
        }
        FloatRect bounds = layer.getBounds();
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        Renderer.drawLayer(canvas, shape, bounds.width(), bounds.height());
        canvas.restore();
    }
}
