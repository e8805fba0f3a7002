package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Turns the segments of a PathData into an Android path. An arc starts at the current point, or
 * at its own start point when it carries one, and runs from its start angle through its sweep
 * (degrees, clockwise) on the ellipse of radii rx, ry.
 * For its renderer it also strokes a shape's outline: the line's paint and format, its arrow heads
 * (placed by a spec of x, y and angle in degrees) and the bounds that the stroke covers.
 */
public class PaintHelper {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final GraphicsPool pool = GraphicsPool.getInstance();
    public final ShapeRenderer3 renderer;
    public Canvas canvas;
    public LineFormat lineFormat;
    public float baseWidth;
    public BlurStyle blurStyle;
    public BaseStyle paintStyle;
    public float[] beginArrowSpec;
    public float[] endArrowSpec;
    public Path beginArrowPath;
    public Path endArrowPath;
    public RectF outlineBounds;

    public PaintHelper(RenderCanvas owner) {
        this.renderer = owner instanceof ShapeRenderer3 ? (ShapeRenderer3) owner : null;
        this.paint.setStyle(Paint.Style.STROKE);
    }

    public static void unionBounds(RectF bounds, RectF other) {
        bounds.union(other);
    }

    /** Places a unit arrow head at the spec's point and angle, sized by the line's width. */
    public Matrix arrowMatrix(LineEnd arrow, float[] spec, float lineWidth) {
        Matrix matrix = pool.getMatrix();
        matrix.reset();
        matrix.setScale(arrow.scaleLength(lineWidth), arrow.scaleWidth(lineWidth));
        matrix.postRotate(spec[2]);
        matrix.postTranslate(spec[0], spec[1]);
        return matrix;
    }

    /** Strokes the outline with the gradient of a gradient line fill, across the stroke's bounds. */
    public void drawGroup(GroupElement gradient, Paint strokePaint, Path path, RectF bounds) {
        ItemList2 stops = gradient.getGradient();
        if (stops == null || stops.size() < 2) {
            strokePaint.setColor(ShapeElement2.colorOf(gradient));
            canvas.drawPath(path, strokePaint);
            return;
        }
        int[] colors = new int[stops.size()];
        float[] positions = new float[stops.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = stops.get(i).getColor();
            positions[i] = stops.get(i).getOffset();
        }
        double angle = Math.toRadians(gradient.getAngle());
        float halfX = (float) Math.cos(angle) * bounds.width() / 2f;
        float halfY = (float) Math.sin(angle) * bounds.height() / 2f;
        strokePaint.setShader(new LinearGradient(bounds.centerX() - halfX, bounds.centerY() - halfY,
                bounds.centerX() + halfX, bounds.centerY() + halfY, colors, positions, Shader.TileMode.CLAMP));
        canvas.drawPath(path, strokePaint);
        strokePaint.setShader(null);
    }

    /** Arrow heads of kinds 1 to 4 are solid; kind 5 (an open arrow) is stroked. */
    public void drawArrow(int kind, Path arrowPath, RectF bounds, float lineWidth) {
        if (arrowPath == null || kind == 0) {
            return;
        }
        Paint.Style style = paint.getStyle();
        paint.setStyle(kind == 5 ? Paint.Style.STROKE : Paint.Style.FILL);
        canvas.drawPath(arrowPath, paint);
        paint.setStyle(style);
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
