/*
 * Places one text line's metrics on the canvas. The layouter fills the line's positions first. The
 * font metrics are then configured from the layouter's code when it is above 19, or from the first
 * character otherwise, and applied at the first glyph's x and baseline-minus-ascent y.
 */
package unnamed;

public final class GlyphPlacer {
	public FontMetricsSource fontMetrics;

	public GlyphPlacer() {
		this.fontMetrics = new FontMetricsImpl();
	}

	public final void layoutLine(
		OverlayCanvas canvas, TextLine line, TextLineLayouter layouter, FontInfo defaultFont, LayoutOptions options, IndexLookup styleLookup) {
		char[] chars = line.chars;
		float[] positions = line.positions;
		layouter.layout(chars, positions, defaultFont, options, styleLookup);
		float textSize = layouter.style.size;
		FontMetricsSource fontMetrics = this.fontMetrics;
		if (layouter.code > 19) {
			fontMetrics.configure(layouter.code, textSize);
		} else {
			fontMetrics.configure(chars[0], textSize);
		}

		float tx = positions[0];
		fontMetrics.ascent();
		float ty = layouter.baseline - fontMetrics.ascent();
		canvas.translate(tx, ty);
		fontMetrics.applyTo(canvas.getTransform());
		canvas.translate(-tx, -ty);
	}
}
