package unnamed;

/**
 * Reads what the document keeps of a picture file: its kind and its size in pixels.
 */
public final class PictureReader {
    /** The picture at path, or null when it cannot be read or its size is unknown. */
    public Picture loadPicture(String path) {
        Picture picture = new ImageSource(path).getPicture();
        return picture == null || picture.width <= 0 || picture.height <= 0 ? null : picture;
    }
}
