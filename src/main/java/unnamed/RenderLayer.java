/*
 * Hooks around group drawing: pushNode and popNode bracket a group's children, and
 * getChildRenderer supplies the text-pass renderer.
 */
package unnamed;

public abstract class RenderLayer {
    public abstract void applyLayer(LayerConfig config, FloatRect bounds);

    public abstract void pushNode(TreeNode node);

    public abstract boolean matchesElement(VectorElement element, BitmapFill fill, int mode);

    public abstract NodeRenderer getChildRenderer();

    public abstract void popNode(TreeNode node);
}
