/*
 * Draws picture content for a layer into the picture drawer of an ItemRenderer's render context.
 * drawItem takes the clip from the renderer's node bounds or from the given bounds. It then
 * dispatches on the layer type: a resource picture by id, a document picture load whose callback
 * draws when it receives a picture id, or an element image from the platform image cache.
 * drawPictureAt resolves a picture id to an image path and draws it; the type 0 branch and the
 * load callback both end there.
 */
package unnamed;

import cn.norvavio.core.runtime.Platform;

public final class PictureRenderer {
    private static final String TAG = null;

    /**
     * Does nothing for a null layer, a renderer without a config, or type 1. Type 0 draws only
     * when the draw state allows native layers. Without a node, nodeHash stays -1, and with null
     * bounds as well the clip is left as obtained from the pool.
     */
    public static void drawItem(LayerConfig config, ItemRenderer context, FloatRect bounds) {
        if(config == null || context.config == null) {
            return;
        }
        int type = config.getType();
        if (type == 1) return;

        PoolRect clip = PoolRect.obtain();
        int nodeHash = -1;
        if (context.node != null) {
            // The canvas already stands at the node's place: the node's own bounds.
            clip.setRect(context.getBounds(false));
            // The node's index is passed to the picture drawer as the id; -1 stands for no node.
            nodeHash = context.node.index;
        } else if (bounds != null) {
            clip.setRect(bounds);
        }

        if (type == 0 && context.config.drawState.nativeLayers) {
            ClipLayer layer = (ClipLayer) config;
            drawPictureAt(context.config, nodeHash, clip, layer.pictureId, layer.width, layer.height);
        } else if (type == 2) {
            BitmapRequest request = (BitmapRequest) config;
            int width = request.width;
            int height = request.height;
            // The callback copies the clip into its own FloatRect because clip is recycled before
            // loading may finish.
            DocumentPictureLoader.Callback callback = new PictureLoadCallback(
                    context.config, nodeHash, clip, width, height);
            new DocumentPictureLoader().load(callback, request.element, request.index);
        } else if (type == 3) {
            PictureLayer jpgNode = (PictureLayer) config;
            Element jpgElem = jpgNode.element;
            ImageSource jpgImage = Platform.getImageCache().loadImage(jpgElem);
            if (jpgImage != null) {
                int width = jpgNode.width;
                int height = jpgNode.height;
                context.config.getPictureDrawer().drawPicture(nodeHash, jpgImage, clip, width, height);
            }
        }
        // Reached for every type other than 1, so the pooled clip is returned once the draw or the
        // load request is made.
        clip.recycle();
    }

    /**
     * Synchronized on the PictureRenderer class, so draws through here run one at a time. Nothing
     * is drawn when the context lacks a resource lookup or picture source, or when the image cache
     * returns no image for the resolved path.
     */
    public static final synchronized void drawPictureAt(RenderContext context, int id, FloatRect clip, int pictureId, int width, int height) {
        if(context.resourceLookup != null && context.pictureSource != null) {
            String pictureName = context.resourceLookup.getPath(pictureId, ResourceType.PICTURE);
            ImageSource image = Platform.getImageCache().loadImage(pictureName);
            if(image != null) {
                context.getPictureDrawer().drawPicture(id, image, clip, width, height);
            }
        }
    }

    /**
     * Holds the render context, the id, a copy of the clip and the requested size, so it can draw
     * once a picture id arrives.
     */
    final static class PictureLoadCallback implements DocumentPictureLoader.Callback {
        private RenderContext context;
        private int index;
        private FloatRect bounds;
        private Size size;

        public PictureLoadCallback(RenderContext context, int index, PoolRect clip, int width, int height) {
            this.context = context;
            this.index = index;
            bounds = new FloatRect(clip);
            size = new Size(width, height);
        }

        @Override
        public final void onLoaded(int pictureId) {
            if(this.context.resourceLookup == null || this.context.pictureSource == null) {
                return;
            }
            String pictureName = this.context.resourceLookup.getPath(pictureId, ResourceType.PICTURE);
            ImageSource image = Platform.getImageCache().loadImage(pictureName);
            if((image != null ? image.getBitmap() : null) != null) {
                // The size drawn comes from image.getDesiredSize given the requested size, not
                // from the request directly.
                Size dim = image.getDesiredSize(this.size);
                drawPictureAt(this.context, this.index, this.bounds, pictureId, dim.width, dim.height);
            }
        }

        @Override
        public final boolean keepAlive() {
            return true;
        }
    }
}
