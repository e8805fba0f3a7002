package unnamed;

/**
 * Told by the picture loader which region of the view its newly decoded pictures cover.
 */
public interface PictureListener {
    void invalidate(Bounds rect);
}
