package unnamed;

/**
 * A fill drawn from a picture.
 */
public class BitmapFill extends FillPaint {
    /** A picture paints with its picture; its colour only carries its opacity. */
    @Override
    public int getColor() {
        return 0xFF000000;
    }

    @Override
    public int getType() {
        return 2;
    }

    /** The picture's number in the document's resource table. */
    public int getImageIndex() {
        return 0;
    }

    /** Set once the picture has been loaded for drawing (DocumentPictureLoader). */
    boolean loaded;

    /** -1 until the picture has been loaded for drawing, then the fill's alpha. */
    public float getOpacity() {
        return loaded ? getAlpha() : -1;
    }
}
