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
}
