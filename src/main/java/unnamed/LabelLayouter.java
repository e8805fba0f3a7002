package unnamed;

import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

/** Measures a column of labels, its key margin and where the column goes. */
public final class LabelLayouter {
	/** The side of a legend key square, in points. */
	private static final float KEY = 6f;

	/** With labels, the margin holds a key square and a gap; without, it is empty. */
	public final void computeMargin(final List<CategoryLabel> labels, final Dimensions margin, final LabelLayout layout) {
		final float key = labels.isEmpty() ? 0 : Units.toPixels(KEY);
		margin.width = key == 0 ? 0 : key + Units.toPixels(LabelLayout.GAP);
		margin.height = key;
	}

	/** Each label is wrapped at maxWidth: its size is its widest line and its line count. */
	public final void measureLabels(final Paint paint, final List<CategoryLabel> labels, final float maxWidth,
			final List<LabelSize> sizes) {
		final float lineHeight = TextMetrics.getLineHeight(paint);
		for (int i = 0; i < labels.size() && i < sizes.size(); i++) {
			String text = labels.get(i).text;
			float width = 0;
			int lines = 0;
			do {
				int n = maxWidth > 0 ? paint.breakText(text, true, maxWidth, null) : text.length();
				if (n <= 0)
					n = Math.min(1, text.length());
				width = Math.max(width, paint.measureText(text, 0, n));
				text = text.substring(n);
				lines++;
			} while (text.length() > 0);
			sizes.get(i).width = width;
			sizes.get(i).height = lines * lineHeight;
		}
	}

	/** The column sits one gap in, the key margin before the box. */
	public static void arrange(final Dimensions box, final Dimensions margin, final float gap, final RectF position) {
		position.set(gap, gap, gap + margin.width + box.width, gap + Math.max(margin.height, box.height));
	}
}
