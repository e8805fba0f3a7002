package unnamed;

import java.util.HashMap;

/**
 * The document pictures read so far, by path, each kept with its decoded bitmap once drawn.
 */
public final class ImageCache {
    public static final ImageCache INSTANCE = new ImageCache();
    private final HashMap<String, ImageSource> images = new HashMap<String, ImageSource>();

    /** The picture at path, or null when there is none or it is not a picture. */
    public synchronized ImageSource loadImage(String path) {
        if (path == null) {
            return null;
        }
        ImageSource image = images.get(path);
        if (image == null) {
            image = new ImageSource(path);
            if (image.getPicture() == null || image.getPicture().width <= 0) {
                return null;
            }
            images.put(path, image);
        }
        return image;
    }

    /** The element's picture (its own, else its fill's), as its document keeps it. */
    public ImageSource loadImage(Element element) {
        BitmapFill fill = element.getFill() != null ? element.getFill() : element.getBitmapFill();
        Document document = element.getDocument();
        if (fill == null || document == null) {
            return null;
        }
        return loadImage(document.getPicturePath(fill.getImageIndex()));
    }
}
