/*
 * Abstract node of the drawing tree, exposing its element, its bounds, clip and view rects, and
 * its indexed children.
 */
package unnamed;

public abstract class TreeNode {
    public abstract FloatRect getBounds();

    public abstract VectorElement getElement();

    public abstract FloatRect getClipBounds();

    public abstract FloatRect getViewBounds();

    public abstract int getChildCount();

    public abstract TreeNode getChild(int index);
}
