package unnamed;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws shape outlines on a canvas it is attached to, filled with the current fill and stroked
 * with the current line.
 */
public class CanvasHolder implements PathCanvas {
	public Canvas canvas;
	public LineStyle lineStyle;
	public FillPaint fill;
	private final Paint paint = new Paint();
	private float scale = 1f;
	private boolean fillEnabled = true;

	public CanvasHolder(RenderConfig config) {
		paint.setAntiAlias(config.antiAlias);
	}

	public final void attach(Canvas canvas, float scale) {
		this.canvas = canvas;
		this.scale = scale;
	}

	public final int save() {
		return canvas.save();
	}

	public final void translate(float dx, float dy) {
		canvas.translate(dx, dy);
	}

	/** mirrored and shadowed do not change a plain fill and line. */
	public final void setRenderFlags(boolean mirrored, boolean fillEnabled, boolean shadowed) {
		this.fillEnabled = fillEnabled;
	}

	/** The fill goes under the line (black, at its width and opacity); a shape with neither draws nothing. */
	public final void drawPath(Path2 path, float rotation) {
		if (fillEnabled && fill != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fill.getColor());
			canvas.drawPath(path, paint);
		}
		if (lineStyle != null) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(Math.max(1f, lineStyle.width) * scale);
			paint.setColor(0xFF000000);
			paint.setAlpha((int) (lineStyle.alpha * 255));
			canvas.drawPath(path, paint);
		}
	}

	public final void setLineStyle(LineStyle lineStyle) {
		this.lineStyle = lineStyle;
	}

	/** Strokes the segments in the line's colour, width and dashes. */
	public final void drawPath(PathData path) {
		Path outline = new Path();
		new PaintHelper(null).toPath(path, outline);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(lineStyle.width * scale);
		paint.setColor(lineStyle.color);
		paint.setPathEffect(lineStyle.dashes == null ? null : new DashPathEffect(lineStyle.dashes, 0));
		canvas.drawPath(outline, paint);
		paint.setPathEffect(null);
	}

	/** Takes the pass's canvas at the pass's scale; outlines are drawn in their own colours in any theme. */
	public final void prepare(Canvas canvas, Theme theme) {
		attach(canvas, 1f);
	}
}
