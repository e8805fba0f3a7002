/*
 * One shared instance reuses a single TextPaint, so each draw call resets its colour and size. It
 * then wraps insets.text to the rect's width with a StaticLayout and paints it from the rect's
 * top-left corner.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** Draws a shape's text wrapped inside a rect, clipped to it. */
public final class ShapeBorderDrawer {
	private static final ShapeBorderDrawer INSTANCE = new ShapeBorderDrawer();
	private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

	public static ShapeBorderDrawer getInstance() {
		return INSTANCE;
	}

	/** The text is 11 points at the view's zoom. */
	public final void draw(SheetView sheetView, DensityUtil density, Canvas canvas, Rect rect, ShapeInsets insets) {
		// Nothing is drawn when there is no text or the rect has no width.
		if (insets.text == null || rect.width() <= 0)
			return;
		paint.setColor(0xFF000000);
		paint.setTextSize(density.toPixels(11));
		StaticLayout layout = StaticLayout.Builder.obtain(insets.text, 0, insets.text.length(), paint, rect.width())
				.setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
		// Save and restore bracket the clip and the translation, so neither carries over into
		// later drawing on the same canvas.
		canvas.save();
		canvas.clipRect(rect);
		canvas.translate(rect.left, rect.top);
		layout.draw(canvas);
		canvas.restore();
	}
}
