/*
 * Converts each command row of a PathBuilder2 into one PathData: the first two slots set the fill
 * mode and whether effects apply, and the rest is read as opcodes, each followed by coordinate
 * codes that builder.getCoord resolves into numbers. A current point (x, y) is tracked through the
 * segments so that arcs and quarter arcs, which depend on it, start where the previous segment
 * ended. Arcs given by a box and two points become a move or line to the arc's start plus an
 * elliptic arc segment.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Turns a builder's command rows into PathData. Slot 0 of a row is the fill code (10 no fill,
 * 6..9 and 11 fill modes 0..3 and 5), slot 1 the stroke code (12 no stroke), then opcodes and
 * their coordinate codes, which the builder resolves: 0 move, 1 line, 2 close, 3 arc (rx, ry,
 * start, sweep in 1/60000 degree), 4 quadratic, 5 cubic, 6 and 7 quarter arcs, 8..11 arcs given by
 * a box and two points, -1 nothing, -2 end of row.
 */
public final class PathGenerator {
    public static PathData[] generate(PathBuilder2 builder) {
        int[][] rows = builder.getPointArrays();
        if (rows == null) {
            return null;
        }
        PathData[] paths = new PathData[rows.length];
        // The current point is not reset between rows, so a row that opens with an arc continues
        // from where the previous row ended.
        float x = 0f;
        float y = 0f;
        for (int k = 0; k < rows.length; k++) {
            int[] row = rows[k];
            PathData path = new PathData();
            // Codes outside this switch, such as 10, leave shapeType at PathData's default.
            switch (row[0]) {
            case 6: path.shapeType = 0; break;
            case 7: path.shapeType = 1; break;
            case 8: path.shapeType = 2; break;
            case 9: path.shapeType = 3; break;
            case 11: path.shapeType = 5; break;
            default: break;
            }
            path.usesEffects = row[1] != 12;
            int i = 2;
            rowLoop:
            while (i < row.length) {
                int op = row[i++];
                switch (op) {
                case -2:
                    break rowLoop;
                case 0:
                case 1:
                    // A move or line with too few slots left makes the whole result null, dropping
                    // rows already built.
                    if (i + 2 > row.length) {
                        return null;
                    }
                    x = builder.getCoord(row[i++]);
                    y = builder.getCoord(row[i++]);
                    path.addSegment(new PathSegment2(op, x, y));
                    break;
                case 2:
                    // Close is segment type 5 and leaves the current point where it was.
                    path.addSegment(new PathSegment2(5));
                    break;
                case 3: {
                    float rx = builder.getCoord(row[i++]);
                    float ry = builder.getCoord(row[i++]);
                    // Angles come in 1/60000 degree: 5400000 gives 90.
                    float start = builder.getCoord(row[i++]) / 60000f;
                    float sweep = builder.getCoord(row[i++]) / 60000f;
                    path.addSegment(new PathSegment2(2, rx, ry, start, sweep));
                    double startRad = Math.toRadians(start);
                    double endRad = Math.toRadians(start + sweep);
                    // Moves the current point along the ellipse: start 0, sweep 90, rx 10, ry 5
                    // adds -10 to x and +5 to y.
                    x += (float) (Math.cos(endRad) - Math.cos(startRad)) * rx;
                    y += (float) (Math.sin(endRad) - Math.sin(startRad)) * ry;
                    break;
                }
                case 4: {
                    float cx = builder.getCoord(row[i++]);
                    float cy = builder.getCoord(row[i++]);
                    x = builder.getCoord(row[i++]);
                    y = builder.getCoord(row[i++]);
                    path.addSegment(new PathSegment2(3, cx, cy, x, y));
                    break;
                }
                case 5: {
                    float[] p = new float[6];
                    for (int j = 0; j < 6; j++) {
                        p[j] = builder.getCoord(row[i++]);
                    }
                    // The last of the six values is the curve's end point, which becomes the
                    // current point.
                    x = p[4];
                    y = p[5];
                    path.addSegment(new PathSegment2(4, p));
                    break;
                }
                case 6:
                case 7: {
                    // A run of quarter arcs, each from the current point to the next one. The
                    // first step decides the turning direction of the whole run.
                    float nx = builder.getCoord(row[i]);
                    float ny = builder.getCoord(row[i + 1]);
                    // From (0,0) to (10,10) both coordinates grow, so sameWay is true and op 6
                    // turns clockwise.
                    boolean sameWay = (x > nx && y > ny) || (x < nx && y < ny);
                    boolean opposite = (x > nx && y < ny) || (x < nx && y > ny);
                    boolean clockwise = op == 6 ? sameWay : opposite;
                    do {
                        nx = builder.getCoord(row[i++]);
                        ny = builder.getCoord(row[i++]);
                        PathSegment2 arc = quarterArc(x, y, nx, ny, clockwise);
                        if (arc != null) {
                            path.addSegment(arc);
                        }
                        x = nx;
                        y = ny;
                        // Steps past the slot after the point; the run goes on while that slot
                        // repeats op, and the i-- below steps back so the outer loop reads the
                        // opcode that ended the run.
                        i++;
                    } while (i - 1 < row.length && row[i - 1] == op);
                    i--;
                    break;
                }
                case 8:
                case 9:
                case 10:
                case 11: {
                    float[] a = new float[8];
                    for (int j = 0; j < 8; j++) {
                        a[j] = builder.getCoord(row[i++]);
                    }
                    // The first two points are opposite corners of the arc's box; a box from (0,0)
                    // to (20,10) gives centre (10,5) and radii 10 and 5.
                    float cx = (a[0] + a[2]) / 2f;
                    float cy = (a[1] + a[3]) / 2f;
                    float rx = Math.abs(a[0] - a[2]) / 2f;
                    float ry = Math.abs(a[1] - a[3]) / 2f;
                    // Angles are taken on coordinates divided by the radii, so a point at (20,5)
                    // in that box is at 0 degrees.
                    float start = (float) Math.toDegrees(Math.atan2((a[5] - cy) / ry, (a[4] - cx) / rx));
                    float sweep = (float) Math.toDegrees(Math.atan2((a[7] - cy) / ry, (a[6] - cx) / rx)) - start;
                    // Opcodes 10 and 11 force a positive sweep and 8 and 9 a negative one: from 0
                    // to -90 degrees, opcode 10 sweeps 270.
                    if (op >= 10) {
                        if (sweep < 0) {
                            sweep += 360f;
                        }
                    } else if (sweep > 0) {
                        sweep -= 360f;
                    }
                    float sx = cx + (float) Math.cos(Math.toRadians(start)) * rx;
                    float sy = cy + (float) Math.sin(Math.toRadians(start)) * ry;
                    // A fresh subpath (empty, or just closed) moves to the arc's start; otherwise
                    // a line joins it to the previous segment.
                    boolean fresh = path.segments.isEmpty() || path.getSegment(path.segments.size() - 1).segmentType == 5;
                    path.addSegment(new PathSegment2(fresh ? 0 : 1, sx, sy));
                    path.addSegment(new PathSegment2(2, rx, ry, start, sweep));
                    x = cx + (float) Math.cos(Math.toRadians(start + sweep)) * rx;
                    y = cy + (float) Math.sin(Math.toRadians(start + sweep)) * ry;
                    break;
                }
                // Unknown opcodes, -1 among them, take no coordinates and add nothing.
                default:
                    break;
                }
            }
            paths[k] = path;
        }
        return paths;
    }

    /**
     * A quarter of an ellipse from (x, y) to (x2, y2), whose radii are the distances on each
     * axis; null when the two points share an x or a y.
     */
    private static PathSegment2 quarterArc(float x, float y, float x2, float y2, boolean clockwise) {
        // The caller still moves the current point to (x2, y2) when no arc is made.
        if (x == x2 || y == y2) {
            return null;
        }
        float rx = Math.abs(x - x2);
        float ry = Math.abs(y - y2);
        float start;
        if (clockwise) {
            // Clockwise from (0,0) to (10,10) starts at 270 degrees and sweeps +90;
            // counter-clockwise starts at 180 and sweeps -90.
            start = x < x2 ? (y < y2 ? 270f : 180f) : (y < y2 ? 0f : 90f);
        } else {
            start = x < x2 ? (y < y2 ? 180f : 90f) : (y < y2 ? 270f : 0f);
        }
        return new PathSegment2(2, rx, ry, start, clockwise ? 90f : -90f);
    }
}
