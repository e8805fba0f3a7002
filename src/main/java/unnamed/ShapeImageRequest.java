package unnamed;

/**
 * A picture fill that could not be drawn yet: its picture layer and the size it is wanted at.
 */
public class ShapeImageRequest {
    public final int layer;
    public final int width;
    public final int height;

    public ShapeImageRequest(int layer, int width, int height) {
        this.layer = layer;
        this.width = width;
        this.height = height;
    }

    /** The picture file, or null when the request can't tell it. */
    public String getPath() {
        return null;
    }
}
