// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a gradient fill (a:gradFill): its stops, the linear shade's angle, the path shade (0 circle,
// 1 rectangle, 2 shape) with its fill-to rectangle, and the tile rectangle.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class GradFill extends FillBase {
    public List<GradStop> stops = new ArrayList<GradStop>();
    public Rotation rotation;
    public Path path;
    public RectBox tileRect;

    public static class Angle {
        public double value;

        public double getValue() { return value; }
    }

    public static class Rotation {
        public Angle angle;
    }

    public static class Path {
        public int pathType;
        public RectBox fillRect;
    }

    @Override
    public int getFillType() { return 2; }
}
