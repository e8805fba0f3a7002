package unnamed;

/**
 * Draws one element of the vector-element tree with the render state it is given: its shape
 * (fill and outline) and then, when its style holds text and text is shown, its text through the
 * state's layer handler. Handed back to RenderPool after each draw, for the next to reuse.
 */
public class BaseRenderer {
    protected RenderState renderState;

    public BaseRenderer(RenderState renderState) {
        this.renderState = renderState;
    }

    public final void setState(RenderState renderState) {
        this.renderState = renderState;
    }

    public final void drawElement(VectorElement element) {
        render(element);
        RenderPool.recycle(this);
    }

    public void render(VectorElement element) {
        new ShapeDrawer().render(renderState);
        drawText(element, renderState);
    }

    /**
     * ElementRenderer's offscreen pass: the element drawn by the full renderer of its kind (a group's
     * children, a layer group, a clip, a shape with its line, effects and shadow), then its text. With
     * clipping on, only an always-rendered element draws its shape.
     */
    public static void renderElement(VectorElement element, RenderState renderState) {
        if (!renderState.isClipEnabled() || element.isAlwaysRendered()) {
            RendererFactory.createRenderer(element).render(renderState);
        }
        drawText(element, renderState);
    }

    private static void drawText(VectorElement element, RenderState renderState) {
        ElementStyle style = element instanceof Element ? ((Element) element).getStyle() : null;
        NodeRenderer text;
        if (renderState.isTextVisible() && style != null && style.hasText() && renderState.getLayerHandler() != null
                && (text = renderState.getLayerHandler().getChildRenderer()) != null) {
            text.render(renderState);
        }
    }
}
