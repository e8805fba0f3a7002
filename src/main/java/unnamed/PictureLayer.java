package unnamed;

/**
 * An element's picture drawn from the image cache at a size (layer type 3).
 */
public class PictureLayer extends LayerConfig {
    final Element element;
    final int width;
    final int height;

    public PictureLayer(Element element, int width, int height) {
        this.element = element;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getType() {
        return 3;
    }
}
