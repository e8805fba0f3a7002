package unnamed;

/**
 * One segment of a PathData. segmentType is 0 move, 1 line, 2 arc, 3 quadratic, 4 cubic and
 * 5 close. An arc holds rx, ry, start and sweep in degrees from the current point, or its own
 * start point before those four.
 */
public final class PathSegment2 {
    public int segmentType;
    public float[] points;

    public PathSegment2(int segmentType, float... points) {
        this.segmentType = segmentType;
        this.points = segmentType == 5 ? null : points;
    }

    public static PathSegment2 moveTo(float x, float y) {
        return new PathSegment2(0, x, y);
    }

    public static PathSegment2 lineTo(float x, float y) {
        return new PathSegment2(1, x, y);
    }

    /** An arc of radii rx, ry from the current point, start and sweep in degrees. */
    public static PathSegment2 arcTo(float rx, float ry, float start, float sweep) {
        return new PathSegment2(2, rx, ry, start, sweep);
    }

    public static PathSegment2 curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        return new PathSegment2(4, x1, y1, x2, y2, x3, y3);
    }

    public static PathSegment2 close() {
        return new PathSegment2(5);
    }
}
