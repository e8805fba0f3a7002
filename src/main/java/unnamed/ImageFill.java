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

    /** The picture's place in the document's picture store, and its anchor bits. */
    int index;

    public ImageFill() {
    }

    public ImageFill(int index) {
        this.index = index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setCropLeft(float crop) {
        cropLeft = crop;
    }

    public final void setCropTop(float crop) {
        cropTop = crop;
    }

    public final void setCropRight(float crop) {
        cropRight = crop;
    }

    public final void setCropBottom(float crop) {
        cropBottom = crop;
    }

    /** The picture's number in the document's resource table: its index. */
    public final int getImageId() {
        return index;
    }

    @Override
    public final int getType() {
        return 3;
    }

    @Override
    public final int getImageIndex() {
        return index;
    }

    public final void setCrop(float left, float top, float right, float bottom) {
        cropLeft = left;
        cropTop = top;
        cropRight = right;
        cropBottom = bottom;
    }

    /** Whether the picture repeats across the shape instead of stretching over it. */
    boolean tiled;

    public final boolean isTiled() {
        return tiled;
    }
}
