package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** Paints a text box's text wrapped to the box, at a size in points. */
public class Painter {
	private final CharSequence text;
	final float textSize;

	public Painter(CharSequence text, float textSize) {
		this.text = text;
		this.textSize = textSize;
	}

	/** The text's extent at its natural width (one line per paragraph). */
	public final RectF getBounds() {
		TextPaint paint = new TextPaint();
		paint.setTextSize(Units.toPixels(textSize));
		int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
		return new RectF(0, 0, width, layout(paint, Math.max(width, 1), 0).getHeight());
	}

	/** Wraps the text to width, lines lineGap points apart, and draws it from the top-left corner. */
	public final void draw(Canvas canvas, Paint paint, Path path, float width, float height, float lineGap,
			boolean vertical, boolean clip) {
		TextPaint textPaint = new TextPaint(paint);
		textPaint.setTextSize(Units.toPixels(textSize));
		textPaint.setColor(0xFF000000);
		StaticLayout layout = layout(textPaint, Math.max(1, (int) width), Units.toPixels(lineGap));
		canvas.save();
		if (clip)
			canvas.clipRect(0, 0, width, height);
		layout.draw(canvas);
		canvas.restore();
	}

	private StaticLayout layout(TextPaint paint, int width, float extraSpacing) {
		return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).setLineSpacing(extraSpacing, 1f).build();
	}
}
