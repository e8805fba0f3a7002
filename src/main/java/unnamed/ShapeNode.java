/*
 * Abstract node of the shape tree that exposes its children, bounds, clip bounds, drawable shape
 * and properties, and draws itself into a RenderContext2. getTextStyle returns null unless a
 * subclass overrides it.
 */
package unnamed;

public abstract class ShapeNode {

    public abstract ShapeNode getChild(int position);//取得孩子节点

    public abstract int getChildCount();//取得孩子数

    public abstract FloatRect getBounds();//取得边界

    public abstract FloatRect getClipBounds();//取得裁剪边界

    public abstract DrawNode getShape();///draw node

    public abstract ViewNode2 getShapeProps();//取得特性

    public abstract void renderTo(RenderContext2 ctx);//渲染

    public TextStyle2 getTextStyle() {
        return null;
    }
}
