/*
 * Pairs a shape's text, fixed at construction, with four margins in points that code in this
 * package may change.
 */
package unnamed;

/** A shape's text and its margins in points. */
public final class ShapeInsets {
	final String text;
	/**
	 * At 72 points to the inch, 7.2 is a tenth of an inch and 3.6 a twentieth.
	 */
	float marginLeft = 7.2f, marginRight = 7.2f, marginTop = 3.6f, marginBottom = 3.6f;

	public ShapeInsets(String text) {
		this.text = text;
	}

	public final float getMarginLeft() { return marginLeft; }
	public final float getMarginRight() { return marginRight; }
	public final float getMarginTop() { return marginTop; }
	public final float getMarginBottom() { return marginBottom; }
}
