package unnamed;

/**
 * A picture of the document's resources drawn at a size in the node's clip (layer type 0, drawn
 * only on a pass with native layers).
 */
public class ClipLayer extends LayerConfig {
    final int pictureId;
    final int width;
    final int height;

    public ClipLayer(int pictureId, int width, int height) {
        this.pictureId = pictureId;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getType() {
        return 0;
    }
}
