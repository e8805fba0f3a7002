package unnamed;

/**
 * The picture of an element's fill asked for at a size: type 1 for its picture (image fill),
 * which the caller draws itself, type 2 for its fill paint's picture, drawn once it is loaded.
 */
public class BitmapRequest extends LayerConfig {
    final Element element;
    final BitmapFill fill;
    final int width;
    final int height;
    /** The type, which also tells the picture loader which of the element's pictures to load. */
    final int index;

    public BitmapRequest(Element element, BitmapFill fill, int width, int height, int type) {
        this.element = element;
        this.fill = fill;
        this.width = width;
        this.height = height;
        this.index = type;
    }

    @Override
    public int getType() {
        return index;
    }
}
