/*
 * Shifts a rectangle back inside the chart's width and height with a 4-unit margin.
 */
package unnamed;

import android.graphics.RectF;

public final class RectClamper {
	public static void clampToBounds(final RectF target, final ChartContext ctx) {
		final int width = ctx.width;
		final int height = ctx.height;
		final float padding = Units.toPixels(4.0f);

		// Right and bottom are fixed first, so an oversized rectangle ends with its left and top
		// edges inside.
		if (target.right > width)
			target.offset(width - target.right - padding, 0);
		if (target.left < 0)
			target.offset(-target.left + padding, 0);

		if (target.bottom > height)
			target.offset(0, height - target.bottom - padding);
		if (target.top < 0)
			target.offset(0, -target.top + padding);
	}
}
