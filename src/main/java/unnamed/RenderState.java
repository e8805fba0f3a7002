/*
 * Mutable state handed through one rendering pass. It holds the canvas and its holder, the clip
 * rect in the current node's coordinates, the current node, the accumulated rotation and the text
 * and clip flags. copy makes a shallow clone with Object.clone, so a copy shares the canvas,
 * holder, node and clip rect objects but can reassign its own fields. Renderers change this state
 * in place and are expected to restore what they change.
 */
package unnamed;

import android.graphics.Canvas;

public final class RenderState
implements Cloneable {
    /**
     * Null means no clip culling. NodeRenderer shifts this object in place as nodes are entered
     * and left.
     */
    FloatRect clipBounds = null;
    Canvas canvas = null;
    CanvasHolder2 canvasHolder = null;
    PaintHolder paintHolder = null;
    boolean alphaEnabled = false;
    boolean offscreenRequired = false;
    boolean hasCachedLayer = false;
    RenderLayer layerHandler = null;
    NodeRenderer parentRenderer = null;
    /**
     * The sum of the rotations applied by enclosing nodes. rotate adds to it, and
     * setRotationDegrees overwrites it.
     */
    float rotationDegrees = 0.0f;
    TreeNode currentNode = null;
    boolean textPending = false;
    boolean clipEnabled = false;
    /** A quick pass: painters may leave out detail. */
    boolean draftMode = false;
    boolean textVisible = true;

    public final void setPaintHolder(PaintHolder paintHolder) {
        this.paintHolder = paintHolder;
    }

    /**
     * Also caches the holder's canvas. A later setCanvas can make the two differ, so
     * renderOffscreen sets and restores both.
     */
    public final void setCanvasHolder(CanvasHolder2 canvasHolder) {
        this.canvasHolder = canvasHolder;
        this.canvas = this.canvasHolder.getCanvas();
    }

    public final void setLayerHandler(RenderLayer renderLayer) {
        this.layerHandler = renderLayer;
    }

    public final VectorElement getElement() {
        return this.currentNode == null ? null : this.currentNode.getElement();
    }

    /**
     * The class implements Cloneable, so super.clone succeeds. If the exception were ever thrown,
     * null would be returned.
     */
    public final RenderState copy() {
        RenderState renderState = null;
        try {
            renderState = (RenderState)super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            cloneNotSupportedException.printStackTrace();
        }
        return renderState;
    }

    /**
     * Requires a current node; a null node throws here.
     */
    public final FloatRect getCurrentBounds() {
        return this.currentNode.getBounds();
    }

    public final FloatRect getClipBounds() {
        return this.clipBounds;
    }

    public final CanvasHolder2 getCanvasHolder() {
        return this.canvasHolder;
    }

    public final PaintHolder getPaintHolder() {
        return this.paintHolder;
    }

    public final boolean isAlphaEnabled() {
        return this.alphaEnabled;
    }

    public final boolean isOffscreenRequired() {
        return this.offscreenRequired;
    }

    public final RenderLayer getLayerHandler() {
        return this.layerHandler;
    }

    public final float getRotationDegrees() {
        return this.rotationDegrees;
    }

    public final boolean hasCachedLayer() {
        return this.hasCachedLayer;
    }

    public final TreeNode getCurrentNode() {
        return this.currentNode;
    }

    public final boolean isTextPending() {
        return this.textPending;
    }

    public final boolean isDraftMode() {
        return draftMode;
    }

    public final boolean isClipEnabled() {
        return this.clipEnabled;
    }

    public final boolean isTextVisible() {
        return this.textVisible;
    }

    public final void setCurrentNode(TreeNode treeNode) {
        this.currentNode = treeNode;
    }

    public final void setRotationDegrees(float rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
    }

    /**
     * Delegates to copy, so cloning this state gives the same shallow copy.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public final Canvas getCanvas() {
        return this.canvas;
    }

    public final void setOffscreenRequired(boolean offscreenRequired) {
        this.offscreenRequired = offscreenRequired;
    }

    public final void setCachedLayer(boolean hasCachedLayer) {
        this.hasCachedLayer = hasCachedLayer;
    }

    public final void setTextPending(boolean textPending) {
        this.textPending = textPending;
    }

    public final void setClipEnabled(boolean clipEnabled) {
        this.clipEnabled = clipEnabled;
    }

    public final void setTextVisible(boolean textVisible) {
        this.textVisible = textVisible;
    }

    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public final void setClipBounds(FloatRect clipBounds) {
        this.clipBounds = clipBounds;
    }

    /**
     * Adds to the current rotation rather than replacing it: 30 then 60 gives 90.
     */
    public final void rotate(float degrees) {
        this.rotationDegrees += degrees;
    }
}
