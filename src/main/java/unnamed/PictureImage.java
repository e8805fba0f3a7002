package unnamed;

/**
 * A document picture opened for drawing: its source and its size in pixels, read from its header.
 */
public final class PictureImage {
    final ImageSource source;
    private final int width;
    private final int height;

    PictureImage(ImageSource source, int width, int height) {
        this.source = source;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
