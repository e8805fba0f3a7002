package unnamed;

import cn.norvavio.core.runtime.Platform;

/**
 * Puts a picture file in the text as an inline picture, its size the picture's own.
 */
public final class PictureFactory {
    private final ShapeController shapes;

    public PictureFactory(ShapeController shapes) {
        this.shapes = shapes;
    }

    /** The inline picture put at the range's start, or null when the file is no picture. */
    public ShapeItem insertInlinePicture(String path, Range range, int primaryColor, int secondaryColor) {
        Document document = shapes.selection.getPrimaryDocument().getDocument();
        Picture size = Platform.getImageLoader().loadPicture(path);
        int index = ShapeController.findPictureIndex(path, document, true);
        if (index < 0 || size == null) {
            return null;
        }
        FloatRect bounds = new FloatRect(0f, 0f, Units.fromPixels(size.width), Units.fromPixels(size.height));
        ShapeProperties props = ShapeController.defaultPropertiesFor(bounds);
        props.setOrderIndex(0);
        props.setFillType(0);
        Element picture = shapes.createElement(204, bounds, props);
        picture.setImageFill(new ImageFill(index));
        shapes.insertElement(range.getStart(), picture, "insert inline picture");
        return new ShapeItem(picture);
    }
}
