package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Turns the segments of a PathData into an Android path. An arc starts at the current point, or
 * at its own start point when it carries one, and runs from its start angle through its sweep
 * (degrees, clockwise) on the ellipse of radii rx, ry.
 */
public class PaintHelper {
    public PaintHelper(RenderCanvas owner) {
    }

    public void toPath(PathData data, Path path) {
        float x = 0f;
        float y = 0f;
        for (PathSegment2 segment : data.segments) {
            float[] p = segment.points;
            switch (segment.segmentType) {
                case 0:
                    path.moveTo(p[0], p[1]);
                    x = p[0];
                    y = p[1];
                    break;
                case 1:
                    path.lineTo(p[0], p[1]);
                    x = p[0];
                    y = p[1];
                    break;
                case 2: {
                    int i = p.length == 6 ? 2 : 0;
                    if (i == 2) {
                        x = p[0];
                        y = p[1];
                    }
                    float rx = p[i];
                    float ry = p[i + 1];
                    double start = Math.toRadians(p[i + 2]);
                    float cx = (float) (x - rx * Math.cos(start));
                    float cy = (float) (y - ry * Math.sin(start));
                    RectF oval = new RectF(cx - rx, cy - ry, cx + rx, cy + ry);
                    if (Math.abs(p[i + 3]) >= 360f) {
                        path.addOval(oval, p[i + 3] > 0 ? Path.Direction.CW : Path.Direction.CCW);
                    } else {
                        path.arcTo(oval, p[i + 2], p[i + 3], i == 2);
                    }
                    double end = Math.toRadians(p[i + 2] + p[i + 3]);
                    x = (float) (cx + rx * Math.cos(end));
                    y = (float) (cy + ry * Math.sin(end));
                    break;
                }
                case 3:
                    path.quadTo(p[0], p[1], p[2], p[3]);
                    x = p[2];
                    y = p[3];
                    break;
                case 4:
                    path.cubicTo(p[0], p[1], p[2], p[3], p[4], p[5]);
                    x = p[4];
                    y = p[5];
                    break;
                case 5:
                    path.close();
                    break;
                default:
                    break;
            }
        }
    }
}
