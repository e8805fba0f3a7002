/*
 * Gives a text span one of two effects, chosen by the constructor used. With a bitmap, the glyphs
 * are painted with that bitmap scaled by scaleLevel and optionally outlined. Without one, the
 * glyphs are filled or stroked in strokeColor, then embossed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public final class TextEffectSpan extends CharacterStyle {
	private float lineWidth;
	private int   strokeColor;
	private boolean filled;
	
	private Bitmap bitmap;
	private int scaleLevel = 0;
	
	public TextEffectSpan(float lineWidth, int strokeColor, boolean filled) {
		this.lineWidth = lineWidth;
		this.strokeColor = strokeColor;
		this.filled = filled;
	}
	
	public TextEffectSpan(Bitmap bitmap, int level, float lineWidth) {
		this.bitmap = bitmap;
		this.scaleLevel = level;
		this.lineWidth = lineWidth;
	}

	@Override
	public final void updateDrawState(TextPaint tp) {
		if (bitmap != null) {
			if (lineWidth > 0) {
			    tp.setStyle(Paint.Style.FILL_AND_STROKE);
			    final float lw = DisplayUtils.getInstance().toPixels(lineWidth);
			    tp.setStrokeWidth(lw >= 0.25f ? lw : 0.25f);
			}
			Matrix matrix = new Matrix();
			// The scale is 1/(4 - scaleLevel): level 0 shrinks the bitmap to a quarter, level 2 to
			// half, and level 3 leaves it at full size.
			matrix.setScale(1.0f / (4 - scaleLevel), 1.0f / (4 - scaleLevel));
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shader.setLocalMatrix(matrix);
			
			tp.setShader(shader);
		} else {
			if (lineWidth > 0 && !filled) {
				tp.setColor(strokeColor);
				tp.setStyle(Paint.Style.STROKE);
				final float lw = DisplayUtils.getInstance().toPixels(lineWidth);
				tp.setStrokeWidth(lw >= 0.25f ? lw : 0.25f);
			} else {
				tp.setStyle(Paint.Style.FILL);
			}
			float lightDirection[] = {
					10, 10, 8
			};
			// Embosses with light from direction (10, 10, 8), ambient 0.4, specular 1 and blur
			// radius 2.
			tp.setMaskFilter(new EmbossMaskFilter(lightDirection, 0.4f, 1, 2));
		}
	}
}
