/*
 * Fades a text span's fill along a vertical linear gradient gradientHeight pixels tall, using the
 * stop positions and alpha values of the stored gradient stops. A paint with only a color gets a
 * gradient of that color; a paint that already has a shader gets it composed with a white alpha
 * gradient.
 */
package unnamed;

import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public final class GradientSpan extends CharacterStyle {
	private GradientStops gradientInfo;
	private float		  gradientHeight;

	public GradientSpan(GradientStops gradientInfo, float gradientHeight) {
		this.gradientInfo = gradientInfo;
		this.gradientHeight = gradientHeight;
	}

	@Override
	public final void updateDrawState(TextPaint tp) {
		// Stops are taken as 1 minus each position, with the first repeated: startPos 0.2 and
		// endPos 1.0 give 0.8, 0.8 and 0.0.
		final float[] pos = new float[] { (float) (1.0 - gradientInfo.startPos), (float) (1.0 - gradientInfo.startPos), (float) (1.0 - gradientInfo.endPos) };
		// relative to fillcolor
		Shader shader = tp.getShader();
		if (null == shader) {
			final int fillColor = tp.getColor();
			final int[] col = { withAlpha(fillColor, 0), withAlpha(fillColor, (int) (gradientInfo.startAlpha * 255.0)), withAlpha(fillColor, (int) (gradientInfo.endAlpha * 255.0)) };

			LinearGradient lg = new LinearGradient(0, 0, 0, gradientHeight, col, pos, Shader.TileMode.CLAMP);
			tp.setShader(lg);
		} else {
	        final int[] col = { withAlpha(0xffffff, 0), withAlpha(0xffffff, (int) (gradientInfo.startAlpha * 255.0)), withAlpha(0xffffff, (int) (gradientInfo.endAlpha * 255.0)) };
			LinearGradient lg = new LinearGradient(0, 0, 0, gradientHeight, col, pos, Shader.TileMode.CLAMP);
			// DST_ATOP keeps the existing shader's colors and takes the coverage from the
			// gradient's alpha.
			ComposeShader cs = new ComposeShader(shader, lg, PorterDuff.Mode.DST_ATOP);
			tp.setShader(cs);
		}
	}

	private static int withAlpha(int color, int alpha) {
		return (color & 0xffffff) | (alpha << 24);
	}
}
