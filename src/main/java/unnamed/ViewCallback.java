/*
 * Connects a rendering pass to one ItemRenderer. Layer configs go to PictureRenderer.drawItem, and
 * node push and pop calls map to the owner's beginScale and endScale. Child rendering is handed to
 * a single TransformNodeRenderer created on first request. Push and pop unwrap NodeWrapper nodes
 * and pass null on as null.
 */
package unnamed;

public final class ViewCallback extends RenderLayer {
    /**
     * Ignores loaded pictures and does not ask to be kept alive.
     */
    private DocumentPictureLoader.Callback callback = new DocumentPictureLoader.Callback() {
        @Override
        public final void onLoaded(int pictureId) {
        }

        @Override
        public final boolean keepAlive() {
            return false;
        }
    };

    private static final String TAG = null;
    ItemRenderer owner;
    RenderContext context;
    NodeRenderer3 childRenderer;

    public ViewCallback(ItemRenderer owner, RenderContext context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void applyLayer(LayerConfig config, FloatRect bounds) {
        PictureRenderer.drawItem(config, this.owner, bounds);
    }

    @Override
    public final void pushNode(TreeNode treeNode) {
        LayerRef layer = treeNode == null?null:((NodeWrapper)treeNode).node;
        this.owner.beginScale(layer);
    }

    /**
     * Starts a picture load with the ignoring callback, then answers from whether the fill's image
     * index is other than -1.
     */
    @Override
    public final boolean matchesElement(VectorElement element, BitmapFill bitmapFill, int index) {
        new DocumentPictureLoader().load(this.callback, element, index);
        return bitmapFill.getImageIndex() != -1;
    }

    @Override
    public final NodeRenderer getChildRenderer() {
        if(this.childRenderer == null) {
            this.childRenderer = new TransformNodeRenderer(this.owner, this.context);
        }

        return this.childRenderer;
    }

    @Override
    public final void popNode(TreeNode treeNode) {
        LayerRef layer = treeNode == null?null:((NodeWrapper)treeNode).node;
        this.owner.endScale(layer);
    }
}
