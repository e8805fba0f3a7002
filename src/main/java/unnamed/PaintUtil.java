package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Sets a paint up for a shape's line, soft edge and style, and clears those again.
 */
public final class PaintUtil {
    private PaintUtil() {
    }

    /**
     * The line's colour (its alpha value is a transparency, 0 opaque), width, cap, join and dashes;
     * dash lengths are in line widths.
     */
    public static void applyLineFormat(Paint paint, LineFormat format, float width) {
        paint.setStyle(Paint.Style.STROKE);
        int alpha = Math.round((1f - Math.max(0f, Math.min(1f, format.getAlpha()))) * 255f);
        paint.setColor(format.getColor() & 0xFFFFFF | alpha << 24);
        paint.setStrokeWidth(width);
        switch (format.getCapStyle()) {
            case 1:
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 2:
                paint.setStrokeCap(Paint.Cap.SQUARE);
                break;
            default:
                paint.setStrokeCap(Paint.Cap.BUTT);
                break;
        }
        switch (format.getJoinType()) {
            case 0:
                paint.setStrokeJoin(Paint.Join.ROUND);
                break;
            case 1:
                paint.setStrokeJoin(Paint.Join.BEVEL);
                break;
            default:
                paint.setStrokeJoin(Paint.Join.MITER);
                break;
        }
        float[] dashes = format.getDashArray();
        if (dashes != null && dashes.length >= 2) {
            float[] intervals = new float[dashes.length - dashes.length % 2];
            for (int i = 0; i < intervals.length; i++) {
                intervals[i] = Math.max(0.1f, dashes[i] * width);
            }
            paint.setPathEffect(new DashPathEffect(intervals, 0f));
        }
    }

    /** A soft edge blurs the paint by its radius. */
    public static void applyEffect(Paint paint, BlurStyle style) {
        if (style != null && style.getRadius() > 0f) {
            paint.setMaskFilter(new BlurMaskFilter(style.getRadius(), BlurMaskFilter.Blur.NORMAL));
        }
    }

    /** A style's opacity scales the paint's alpha. */
    public static void applyStyle(Paint paint, BaseStyle style) {
        if (style != null && style.getOpacity() < 1f) {
            paint.setAlpha(Math.round(paint.getAlpha() * Math.max(0f, style.getOpacity())));
        }
    }

    public static void clearEffect(Paint paint) {
        paint.setMaskFilter(null);
        paint.setPathEffect(null);
    }

    public static void clearStyle(Paint paint) {
        paint.setAlpha(255);
        paint.setShader(null);
        paint.setColorFilter(null);
    }

    /**
     * A unit arrow head with its tip at the origin pointing along +x, one long and one wide:
     * kinds 1 triangle, 2 stealth, 3 diamond, 4 oval, 5 open.
     */
    public static Path arrowPath(LineEnd arrow) {
        Path path = new Path();
        switch (arrow.getHead()) {
            case 1:
                path.moveTo(0f, 0f);
                path.lineTo(-1f, -0.5f);
                path.lineTo(-1f, 0.5f);
                path.close();
                break;
            case 2:
                path.moveTo(0f, 0f);
                path.lineTo(-1f, -0.5f);
                path.lineTo(-0.7f, 0f);
                path.lineTo(-1f, 0.5f);
                path.close();
                break;
            case 3:
                path.moveTo(0f, 0f);
                path.lineTo(-0.5f, -0.5f);
                path.lineTo(-1f, 0f);
                path.lineTo(-0.5f, 0.5f);
                path.close();
                break;
            case 4:
                path.addOval(-1f, -0.5f, 0f, 0.5f, Path.Direction.CW);
                break;
            case 5:
                path.moveTo(-1f, -0.5f);
                path.lineTo(0f, 0f);
                path.lineTo(-1f, 0.5f);
                break;
            default:
                return null;
        }
        return path;
    }
}
