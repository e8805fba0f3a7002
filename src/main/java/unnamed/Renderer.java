package unnamed;

/**
 * Draws a slide layer on the pass's canvas: what the renderer that RendererFactory2 picks for the
 * layer draws (its children for a group, its shape's fill, line, effects and 3-D for a shape, its
 * chart for a picture), then its text through the context's style holder.
 */
public class Renderer extends ShapeRenderer6 {
    private final ViewNode2 layer;
    private final ShapeRenderer6 shapeRenderer;

    public Renderer(ViewNode2 layer) {
        this.layer = layer;
        this.shapeRenderer = RendererFactory2.createRenderer(layer);
    }

    public static Renderer createRenderer(ViewNode2 layer) {
        return new Renderer(layer);
    }

    public final void renderTo(RenderContext2 ctx, ShapeNode node) {
        if (layer.isHidden()) {
            return;
        }
        render(ctx, node);
        if (ctx.getStyleHolder() != null) {
            new RenderDispatcher(ctx).dispatch(node);
        }
    }

    @Override
    public void renderShape(ShapeNode node) {
        if (shapeRenderer != null) {
            shapeRenderer.state = state;
            shapeRenderer.renderShape(node);
        }
    }
}
