package unnamed;

import android.graphics.Canvas;

/**
 * Draws a media or linked element (type 4) in a slide show pass: its layer's fill and line in its
 * frame, through the shape renderer.
 */
public class ContextPainter {
    private final ElementLayer layer;
    private final RangeContext context;

    private ContextPainter(ElementLayer layer, RangeContext context) {
        this.layer = layer;
        this.context = context;
    }

    /** The pass is the slide show's, on whose canvas the shape renderer draws. */
    public static ContextPainter create(ElementLayer layer, RangeContext context) {
        return new ContextPainter(layer, context);
    }

    public void draw(Canvas canvas) {
        ViewNode2 shape = layer.getShapeProps();
        if (canvas == null || shape.isHidden()) {
            return;
        }
        new ShapeRenderer5().render(context, layer);
    }
}
