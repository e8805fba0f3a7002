package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * Writes a path segment and its line style as a path text (x y m, x y l, h; w for the line width,
 * [dashes] phase d for a dash pattern; W* marks an even-odd fill), which a DrawCanvas draws once
 * a painting operator is appended. Curves are written as short lines.
 */
public final class PathWriter {
    private final StringBuffer buffer = new StringBuffer();
    private float[] points = new float[0];
    private PathMarkers.ArrowHead startArrow;
    private PathMarkers.ArrowHead endArrow;

    /** Starts the text over with the segment's outline. */
    public void writePath(Path2 segment) {
        buffer.setLength(0);
        startArrow = null;
        endArrow = null;
        if (segment.getFillType() == Path.FillType.EVEN_ODD) {
            buffer.append("W*\n");
        }
        // approximate gives (fraction, x, y) triples; a repeated fraction starts a new contour.
        points = segment.approximate(0.25f);
        for (int i = 0; i + 2 < points.length; i += 3) {
            boolean move = i == 0 || points[i] == points[i - 3];
            buffer.append(points[i + 1]).append(' ').append(points[i + 2]).append(move ? " m\n" : " l\n");
        }
    }

    /** Adds the line width and works out the arrow heads of the line's ends. */
    public void writeStyle(LineStyle stroke) {
        buffer.append(stroke.getWidth()).append(" w\n");
        int n = points.length / 3;
        if (n < 2) {
            return;
        }
        startArrow = PathMarkers.create(stroke.getPrimaryShape(), stroke, points[1], points[2], points[4], points[5]);
        int last = (n - 1) * 3;
        endArrow = PathMarkers.create(stroke.getSecondaryShape(), stroke, points[last + 1], points[last + 2],
                points[last - 2], points[last - 1]);
    }

    public StringBuffer getBuffer() {
        return buffer;
    }

    /** The text ready for its painting operators, with the dash pattern of the paint's effect when it has one. */
    public StringBuffer beginPath(Paint dashEffect) {
        if (dashEffect != null && dashEffect.getPathEffect() instanceof DashPatternEffect) {
            DashPatternEffect dash = (DashPatternEffect) dashEffect.getPathEffect();
            buffer.append('[');
            for (int i = 0; i < dash.intervals.length; i++) {
                buffer.append(i == 0 ? "" : " ").append(dash.intervals[i]);
            }
            buffer.append("] ").append(dash.phase).append(" d\n");
        }
        return buffer;
    }

    public PathMarkers.ArrowHead getStartArrow() {
        return startArrow;
    }

    public PathMarkers.ArrowHead getEndArrow() {
        return endArrow;
    }
}
