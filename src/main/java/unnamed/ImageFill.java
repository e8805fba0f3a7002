package unnamed;

/**
 * A picture fill cropped on each side by a fraction of the picture: 0.1 on the left leaves out
 * the picture's left tenth.
 */
public class ImageFill extends BitmapFill {
    float cropLeft;
    float cropTop;
    float cropRight;
    float cropBottom;

    public final float getCropLeft() {
        return cropLeft;
    }

    public final float getCropTop() {
        return cropTop;
    }

    public final float getCropRight() {
        return cropRight;
    }

    public final float getCropBottom() {
        return cropBottom;
    }
}
