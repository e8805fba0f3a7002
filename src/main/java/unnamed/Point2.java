/*
 * Holds a fixed pair of whole-number coordinates, read back through getters that subclasses cannot
 * override.
 */
package unnamed;

/**
 * A point in whole units.
 */
public class Point2 {
    private final int x;
    private final int y;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }
}
