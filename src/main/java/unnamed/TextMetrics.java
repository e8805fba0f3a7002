package unnamed;

import android.graphics.Paint;

/**
 * A font's vertical metrics at a size, all positive: above the baseline, below it, and the gap
 * between lines; and the chart's setting of a paint to an axis's label text and measuring its lines.
 */
public final class TextMetrics {
    public float ascent;
    public float descent;
    public float leading;
    /** From the top of the line to the baseline, and the line's whole height. */
    public float baseline;
    public float height;

    public static void applyStyle(final Paint paint, final AxisModel axis) {
        paint.setTextSize(Units.toPixels(axis.fontSize));
    }

    public static float getLineHeight(final Paint paint) {
        final Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
}
