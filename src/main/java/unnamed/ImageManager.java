package unnamed;

/**
 * Opens document pictures with their sizes and decodes them at a size, through the app's picture
 * service.
 */
public final class ImageManager {
    private final ImageRenderer renderer;

    public ImageManager(ImageRenderer renderer) {
        this.renderer = renderer;
    }

    /** The picture at the path, or null when it is missing or not a picture. */
    public PictureImage loadImage(String path) {
        if (path == null) {
            return null;
        }
        ImageSource source = renderer.getImage(path);
        Picture picture = source == null ? null : source.getPicture();
        if (picture == null || picture.width <= 0 || picture.height <= 0) {
            return null;
        }
        return new PictureImage(source, picture.width, picture.height);
    }

    /** The picture decoded to about the size, or to exactly it with scaleExactly. */
    public DecodedImage createScaledImage(PictureImage image, int width, int height, boolean scaleExactly, boolean subsample) {
        return renderer.decode(image.source, width, height, scaleExactly, subsample);
    }

    /** The picture decoded at exactly the size. */
    public DecodedImage createImage(PictureImage image, int width, int height) {
        return renderer.decode(image.source, width, height, true, true);
    }
}
