// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and ShapeDrawer2 reads.
package unnamed;

/** a:path: its size (w, h) and its commands in file order. */
public final class PathSegment {
    public long width;
    public long height;
    public java.util.List<Segment> segments = new java.util.ArrayList<>();

    public long getRight() {
        return width;
    }

    public long getBottom() {
        return height;
    }

    public int getSegmentCount() {
        return segments.size();
    }

    public Segment getSegment(int index) {
        return segments.get(index);
    }

    /** A path command: 1 arcTo, 2 cubicBezTo, 3 lnTo, 4 moveTo, 6 close. */
    public interface Segment {
        int kind();
    }

    public static final class PathPoint {
        public PathCoord x;
        public PathCoord y;

        public PathPoint(double x, double y) {
            this.x = new PathCoord(x);
            this.y = new PathCoord(y);
        }
    }

    /** a:arcTo: radius (coordB), start angle (coordC) and swing angle (coordD). */
    public static final class CubicSegment implements Segment {
        public PathCoord coordB;
        public PathCoord coordC;
        public PathCoord coordD;

        public int kind() {
            return 1;
        }
    }

    /** a:cubicBezTo: two control points and the end point. */
    public static final class MultiCubicSegment implements Segment {
        public java.util.List<PathPoint> points = new java.util.ArrayList<>();

        public int kind() {
            return 2;
        }
    }

    public static final class LineToSegment implements Segment {
        public PathPoint point;

        public int kind() {
            return 3;
        }
    }

    public static final class MoveToSegment implements Segment {
        public PathPoint point;

        public int kind() {
            return 4;
        }
    }

    public static final class CloseSegment implements Segment {
        public int kind() {
            return 6;
        }
    }
}
