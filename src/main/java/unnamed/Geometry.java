package unnamed;

/**
 * Where an element stands on its slide, in points: origin, size, rotation (60000 a degree) and flips.
 */
public class Geometry {
    public Point2 origin;
    public final Size size;
    public int rotation;
    public boolean flipHorizontal;
    public boolean flipVertical;

    public Geometry(int x, int y, int width, int height) {
        origin = new Point2(x, y);
        size = new Size(width, height);
    }

    public final Point2 getOrigin() {
        return origin;
    }

    public final Size getSize() {
        return size;
    }

    public final int getRotation() {
        return rotation;
    }

    public final boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public final boolean isFlipVertical() {
        return flipVertical;
    }
}
