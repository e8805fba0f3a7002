// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and the converters (FillConverter, ShapeConverter) read.
package unnamed;

/** a:gradFill: stops with a linear (a:lin) or path (a:path) shade. */
public final class GradientFillProperties extends DrawingFillProperties {
    public java.util.List<GradientStopProperties> stops = new java.util.ArrayList<>();
    public LinearShade linearShade;
    public PathShade pathShade;
    public RelativeRect tileRect;
    public boolean rotateWithShape = true;

    /** a:lin: the angle, and whether it scales with the shape. */
    public static final class LinearShade {
        public Angle angle = new Angle();
        public boolean scaled;
    }

    /** An angle in 60000ths of a degree, as the file gives it. */
    public static final class Angle {
        public int value;

        public double getDegrees() {
            return value / 60000.0;
        }
    }

    /** a:path: circle (0), rect (1) or shape (2), with the rectangle the shade starts from. */
    public static final class PathShade {
        public int path;
        public RelativeRect fillToRect;
    }
}
