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

    /** -1 while the fill has no picture in the document (it is loaded when drawn), else its alpha. */
    public float getOpacity() {
        return getImageIndex() < 0 ? -1 : getAlpha();
    }
}
