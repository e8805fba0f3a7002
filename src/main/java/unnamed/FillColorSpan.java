/*
 * Paints a text span with a shape-style fill: a solid color, a picture stretched over the shape, a
 * gradient, a tinted preset pattern, or nothing. The constructor stores the fill description with
 * the shape's size and a vertical offset, and updateDrawState reads them on each draw to set the
 * paint's color, shader or alpha. For patterns, a named pattern image is fetched, decoded and
 * recolored by tintBitmap before it becomes a repeating shader.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class FillColorSpan extends ForegroundColorSpan {
	private FillInfo	fillInfo;
	private float		shapeHeight;
	private float		shapeWidth;
	private float		offsetY;
	private final int	mDefaultColor;

	public FillColorSpan(FillInfo fillInfo, float shapeHeight, float shapeWidth, float offsetY) {
		// The color given to the superclass is not what gets drawn, since updateDrawState below
		// never calls the superclass version.
		super(0);
		mDefaultColor = Color.BLACK;
		this.fillInfo = fillInfo;
		this.shapeHeight = shapeHeight;
		this.shapeWidth = shapeWidth;
		this.offsetY = offsetY;
	}

	/**
	 * Recolors a two-tone mask: every pixel whose RGB is zero, whatever its alpha, becomes to, and
	 * every other pixel becomes from. For example, a black pixel with to 0x00FFFFFF turns opaque
	 * white. The result is a new ARGB_4444 bitmap of the same size.
	 */
	private static Bitmap tintBitmap(Bitmap inBitmap, int from, int to) {
		int width = inBitmap.getWidth();
		int height = inBitmap.getHeight();
		int[] pixels = new int[width * height];

		inBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		// Alpha is forced to 0xff so both colors are fully opaque, e.g. 0x80336699 becomes
		// 0xff336699.
		from = (from & 0xffffff) | 0xff000000;
		to = (to & 0xffffff) | 0xff000000;
		for (int i = 0, total = width * height; i < total; ++i) {
			int pixel = pixels[i];
			if (0 == (pixel & 0xffffff)) {
				pixels[i] = to;
			} else {
				pixels[i] = from;
			}
		}

		Bitmap outBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_4444);

		return outBitmap;
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		// Clears any mask filter and shader left on the paint by earlier spans so only this fill
		// applies.
		tp.setMaskFilter(null);
		tp.setShader(null);

		switch (fillInfo.type) {
		case COLORFILL:
			tp.setColor(fillInfo.color);
			break;
		case BLIPFILL:
			if (null != fillInfo.blipFill && fillInfo.blipFill.bitmap != null) {
				Bitmap bmp = fillInfo.blipFill.bitmap;
		        Matrix matrix = new Matrix();
		        // Scales the picture to the shape size, e.g. a 100-pixel-wide bitmap on a 300-wide
		        // shape gets an x scale of 3. The translate is applied after scaling, so offsetY
		        // is not scaled.
		        float scaleWidth = shapeWidth/ (float) bmp.getWidth();
		        float scaleHeight = shapeHeight / (float) bmp.getHeight();
		        matrix.setScale(scaleWidth, scaleHeight);
				BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.MIRROR);
				matrix.postTranslate(0, offsetY);
				shader.setLocalMatrix(matrix);
				tp.setShader(shader);
				// blipFill.alpha is read as a 0..1 fraction: 0.5 gives 127 after truncation.
				int alpha = (int) (fillInfo.blipFill.alpha * 255.0);
				tp.setAlpha(alpha);
				break;
			}
			// without a picture the gradient fill applies
		case GRADFILL:
			if (null != fillInfo.gradientFill) {
				new GradientPainter(shapeWidth, shapeHeight).apply( tp,
						fillInfo.gradientFill, offsetY);
			}
			break;
		case PATTERNFILL:
			final int bkgc = fillInfo.patternFill.bgColor;
			final int forec = fillInfo.patternFill.foregroundColor;
			final int presetId = fillInfo.patternFill.presetId;
			String presetPattern = null;
			// Maps the preset number to a pattern name; numbers without a case, such as 12, 13, 22
			// to 24, 33 or anything above 53, fall back to pct5.
			switch (presetId) {
			case 0:
				presetPattern = "pct5";
				break;
			case 1:
				presetPattern = "pct10";
				break;
			case 2:
				presetPattern = "pct20";
				break;
			case 3:
				presetPattern = "pct25";
				break;
			case 4:
				presetPattern = "pct30";
				break;
			case 5:
				presetPattern = "pct40";
				break;
			case 6:
				presetPattern = "pct50";
				break;
			case 7:
				presetPattern = "pct60";
				break;
			case 8:
				presetPattern = "pct70";
				break;
			case 9:
				presetPattern = "pct75";
				break;
			case 10:
				presetPattern = "pct80";
				break;
			case 11:
				presetPattern = "pct90";
				break;
			case 14:
				presetPattern = "ltHorz";
				break;
			case 15:
				presetPattern = "ltVert";
				break;
			case 16:
				presetPattern = "dkHorz";
				break;
			case 17:
				presetPattern = "dkVert";
				break;
			case 18:
				presetPattern = "narHorz";
				break;
			case 19:
				presetPattern = "narVert";
				break;
			case 20:
				presetPattern = "dashHorz";
				break;
			case 21:
				presetPattern = "dashVert";
				break;
			case 25:
				presetPattern = "ltDnDiag";
				break;
			case 26:
				presetPattern = "ltUpDiag";
				break;
			case 27:
				presetPattern = "dkDnDiag";
				break;
			case 28:
				presetPattern = "dkUpDiag";
				break;
			case 29:
				presetPattern = "wdDnDiag";
				break;
			case 30:
				presetPattern = "wdUpDiag";
				break;
			case 31:
				presetPattern = "dashDnDiag";
				break;
			case 32:
				presetPattern = "dashUpDiag";
				break;
			case 34:
				presetPattern = "smCheck";
				break;
			case 35:
				presetPattern = "lgCheck";
				break;
			case 36:
				presetPattern = "smGrid";
				break;
			case 37:
				presetPattern = "lgGrid";
				break;
			case 38:
				presetPattern = "dotGrid";
				break;
			case 39:
				presetPattern = "smConfetti";
				break;
			case 40:
				presetPattern = "lgConfetti";
				break;
			case 41:
				presetPattern = "horzBrick";
				break;
			case 42:
				presetPattern = "diagBrick";
				break;
			case 43:
				presetPattern = "solidDmnd";
				break;
			case 44:
				presetPattern = "openDmnd";
				break;
			case 45:
				presetPattern = "dotDmnd";
				break;
			case 46:
				presetPattern = "plaid";
				break;
			case 47:
				presetPattern = "sphere";
				break;
			case 48:
				presetPattern = "weave";
				break;
			case 49:
				presetPattern = "divot";
				break;
			case 50:
				presetPattern = "shingle";
				break;
			case 51:
				presetPattern = "wave";
				break;
			case 52:
				presetPattern = "trellis";
				break;
			case 53:
				presetPattern = "zigZag";
				break;
			default:
				presetPattern = "pct5";
				break;
			}
			byte[] pdata = PatternResources.getPatternData(presetPattern);
			Bitmap sourceBMP = BitmapFactory.decodeByteArray(pdata, 0, pdata.length);
			// Foreground goes in as from and background as to, so the pattern's black pixels take
			// the background color and all others the foreground.
			Bitmap resultBMP = tintBitmap(sourceBMP, forec, bkgc);
			BitmapShader patternShader = new BitmapShader(resultBMP, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			tp.setShader(patternShader);
			break;
		case NONE:
			// Alpha 0 makes the span's text invisible while its layout is unchanged.
			tp.setAlpha(0);
			break;
		default:
			break;
		}
	}
}
