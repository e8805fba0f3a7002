package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * One stroke of ink: its points on the slide with their pressure, its colour and width (pixels
 * of the slide). A highlighter stroke shows at half opacity; a writing stroke thins where it was
 * pressed lightly.
 */
public final class InkTrace {
    private final int color;
    private final float width;
    private final boolean highlighter;
    private final boolean writing;
    private float[] points = new float[48];
    private int count;

    InkTrace(int color, float width, boolean highlighter, boolean writing) {
        this.color = color;
        this.width = width;
        this.highlighter = highlighter;
        this.writing = writing;
    }

    void add(float x, float y, float pressure) {
        if (count * 3 + 3 > points.length) {
            float[] larger = new float[points.length * 2];
            System.arraycopy(points, 0, larger, 0, count * 3);
            points = larger;
        }
        points[count * 3] = x;
        points[count * 3 + 1] = y;
        points[count * 3 + 2] = pressure;
        count++;
    }

    /** The area the stroke covers, its half width around its points. */
    RectF bounds() {
        RectF bounds = new RectF(points[0], points[1], points[0], points[1]);
        for (int i = 1; i < count; i++) {
            bounds.union(points[i * 3], points[i * 3 + 1]);
        }
        bounds.inset(-width / 2, -width / 2);
        return bounds;
    }

    /**
     * Draws the stroke scaled by scaleX and scaleY. A writing stroke is drawn piece by piece, each
     * as wide as its pressure, though never thinner than the thinnest share of the width; plain
     * draws it at one width.
     */
    public final void render(Canvas canvas, Paint paint, Path path, float thinnest, boolean plain, float scaleX, float scaleY) {
        if (count == 0) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(highlighter ? Paint.Cap.SQUARE : Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(highlighter ? (color & 0x00FFFFFF) | 0x80000000 : color);
        if (plain || !writing || highlighter) {
            path.reset();
            path.moveTo(points[0] * scaleX, points[1] * scaleY);
            for (int i = 1; i < count; i++) {
                path.lineTo(points[i * 3] * scaleX, points[i * 3 + 1] * scaleY);
            }
            if (count == 1) {
                path.lineTo(points[0] * scaleX + 0.1f, points[1] * scaleY);
            }
            paint.setStrokeWidth(width * scaleX);
            canvas.drawPath(path, paint);
            return;
        }
        for (int i = 0; i < Math.max(1, count - 1); i++) {
            int next = Math.min(i + 1, count - 1);
            float pressure = (points[i * 3 + 2] + points[next * 3 + 2]) / 2;
            paint.setStrokeWidth(width * scaleX * Math.max(thinnest, Math.min(1.0f, pressure)));
            canvas.drawLine(points[i * 3] * scaleX, points[i * 3 + 1] * scaleY,
                    points[next * 3] * scaleX + (next == i ? 0.1f : 0), points[next * 3 + 1] * scaleY, paint);
        }
    }

    /** Whether the eraser's move from (x0, y0) to (x1, y1), reach wide each side, touches the stroke. */
    boolean crosses(float x0, float y0, float x1, float y1, float reach) {
        reach += width / 2;
        for (int i = 0; i < count; i++) {
            int next = Math.min(i + 1, count - 1);
            float ax = points[i * 3], ay = points[i * 3 + 1], bx = points[next * 3], by = points[next * 3 + 1];
            if (side(x0, y0, x1, y1, ax, ay) * side(x0, y0, x1, y1, bx, by) < 0
                    && side(ax, ay, bx, by, x0, y0) * side(ax, ay, bx, by, x1, y1) < 0
                    || distance(ax, ay, x0, y0, x1, y1) < reach || distance(x1, y1, ax, ay, bx, by) < reach
                    || distance(x0, y0, ax, ay, bx, by) < reach) {
                return true;
            }
        }
        return false;
    }

    /** Which side of the line from a to b the point p lies on (the sign). */
    private static float side(float ax, float ay, float bx, float by, float px, float py) {
        return Math.signum((bx - ax) * (py - ay) - (by - ay) * (px - ax));
    }

    /** The distance from p to the segment from a to b. */
    private static float distance(float px, float py, float ax, float ay, float bx, float by) {
        float dx = bx - ax, dy = by - ay;
        float length = dx * dx + dy * dy;
        float t = length == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / length));
        return (float) Math.hypot(px - ax - t * dx, py - ay - t * dy);
    }
}
