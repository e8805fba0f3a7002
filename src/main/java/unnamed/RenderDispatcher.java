/*
 * Runs the style holder's start renderer on a node that carries text, using the context given at
 * construction. Nodes without text are left alone, and nothing else is drawn here.
 */
package unnamed;

/** Dispatcher of render operations.
 * 渲染
 *
 */
public final class RenderDispatcher {
    public RenderContext2 context = null;

    public RenderDispatcher(RenderContext2 st) {
        context = st;
    }

    /**
     * Dispatch the rendering operations.
     */
    public void dispatch(ShapeNode item) {
        // The item must have a shape, and the context's style holder must be non-null.
        TextBoxAttributes text = item.getShape().getText();
        if (text != null && text.hasText()) {
            StyleHolder2 holder = context.getStyleHolder();
            ShapeRenderer6 textRender = holder.getStartRenderer();
            if (textRender != null)
                textRender.render(context, item);
        }
    }
}
