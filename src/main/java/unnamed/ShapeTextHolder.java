package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * The style holder of a slide's element layers: its start renderer draws a shape's text in the
 * shape's frame, laid out by the text layouter in the units of the shape's page; there is no end
 * renderer.
 */
public final class ShapeTextHolder extends StyleHolder2 {
    private final ShapeRenderer6 textRenderer = new ShapeRenderer6() {
        private final TextLayouter layouter = new TextLayouter();

        @Override
        public void renderShape(ShapeNode node) {
            NodeAttributes element = node instanceof ElementLayer ? ((ElementLayer) node).element : null;
            // The text is laid out against its page (its slide's kind and theme).
            if (element == null || element.getSlide() == null) {
                return;
            }
            FloatRect bounds = node.getBounds();
            float scaleX = DisplayUtils.getScaleX();
            float scaleY = DisplayUtils.getScaleY();
            Canvas canvas = state.getCanvas();
            canvas.save();
            canvas.scale(scaleX, scaleY);
            RectF frame = new RectF(0f, 0f, bounds.width() / scaleX, bounds.height() / scaleY);
            PlainTextLayout text = layouter.layoutText(frame, element, new RenderContext(element.getSlide()), new PageFitter());
            if (text != null) {
                text.draw(canvas);
            }
            canvas.restore();
        }
    };

    @Override
    public ShapeRenderer6 getStartRenderer() {
        return textRenderer;
    }

    @Override
    public ShapeRenderer6 getEndRenderer() {
        return null;
    }
}
