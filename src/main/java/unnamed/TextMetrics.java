package unnamed;

import android.graphics.Paint;

/** Sets a paint to an axis's label text and measures its lines. */
public final class TextMetrics {
	public static void applyStyle(final Paint paint, final AxisModel axis) {
		paint.setTextSize(Units.toPixels(axis.fontSize));
	}

	public static float getLineHeight(final Paint paint) {
		final Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.ascent;
	}
}
