package unnamed;

/**
 * A size in whole pixels.
 */
public class Size {
    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Whether both sides are positive. */
    public boolean isValid() {
        return width > 0 && height > 0;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
