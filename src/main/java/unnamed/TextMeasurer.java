package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

/** Measures a line of text in a font. */
public final class TextMeasurer {
	private static Paint paint(String font, float size, boolean bold, boolean italic) {
		Paint paint = new Paint();
		paint.setTypeface(Typeface.create(font, (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0)));
		paint.setTextSize(size);
		return paint;
	}

	/** The width, with spacing added after each character. */
	public static float measureTextWidth(String text, String font, float size, boolean bold, boolean italic, float spacing) {
		return paint(font, size, bold, italic).measureText(text) + spacing * text.length();
	}

	public static float measureLineHeight(String font, float size, boolean bold, boolean italic) {
		Paint.FontMetrics fm = paint(font, size, bold, italic).getFontMetrics();
		return fm.descent - fm.ascent;
	}
}
