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

}
