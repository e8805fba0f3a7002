/*
 * Turns a text span into its shadow: the paint takes the shadow color, is filled, stroked or both
 * depending on filled and lineWidth, and is softened with a blur mask when blurRadius is positive.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public final class ShadowSpan extends CharacterStyle {
	private int color = 0;
	private float blurRadius = 0f;
	private float lineWidth = 0f;
	private boolean filled = false;
	private boolean softEdge = false;

	public ShadowSpan(int color, float blurRadius, float lineWidth, boolean filled, boolean softEdge) {
		this.color = color;
		this.blurRadius = blurRadius;
		this.lineWidth = lineWidth;
		this.filled = filled;
		this.softEdge = softEdge;
	}

	@Override
	public final void updateDrawState(TextPaint tp) {
		tp.setColor(color);

		if (filled && 0 == lineWidth) {
			tp.setStyle(Paint.Style.FILL);
		} else if (filled && lineWidth > 0) {
			tp.setStyle(Paint.Style.FILL_AND_STROKE);
			final float lw = DisplayUtils.getInstance().toPixels(lineWidth);
			// Positive widths under a quarter pixel are raised to 0.25; zero stays zero.
			tp.setStrokeWidth((lw > 0 && lw < 0.25) ? 0.25f : lw);
		} else if (!filled && lineWidth > 0) {
			tp.setStyle(Paint.Style.STROKE);
			final float lw = DisplayUtils.getInstance().toPixels(lineWidth);
			tp.setStrokeWidth((lw > 0 && lw < 0.25) ? 0.25f : lw);
		} else if (!filled && 0 == lineWidth) {
			// With neither fill nor outline, the shadow is made transparent and the blur is
			// skipped.
			tp.setColor(Color.TRANSPARENT);
			return;
		}

		if (blurRadius > 0) {
			float actRadius = DisplayUtils.getInstance().toPixels(blurRadius);
			// Without softEdge the blur radius is halved, e.g. 8 pixels becomes 4.
			if (!softEdge)
				actRadius = actRadius / 2;
			tp.setMaskFilter(new BlurMaskFilter(actRadius, BlurMaskFilter.Blur.NORMAL));
		}
	}
}
