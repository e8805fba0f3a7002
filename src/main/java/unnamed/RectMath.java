/*
 * Converts between an inner rectangle and its outer rectangle using fractional margins.
 */
package unnamed;

public final class RectMath {

	public static void expandByMargins(FloatRect bounds, FloatRect result, float marginLeft, float marginTop, float marginRight, float marginBottom) {
		// Margins are fractions of the outer size: a width of 60 with left and right margins of
		// 0.2 gives an outer width of 100, starting 20 left of bounds.
		float totalScaleX = bounds.width() / (1.0f - marginLeft - marginRight);
		float totalScaleY = bounds.height() / (1.0f - marginTop - marginBottom);

		float actualX = bounds.left - totalScaleX * marginLeft;
		float actualY = bounds.top - totalScaleY * marginTop;

		result.set(actualX, actualY, actualX + totalScaleX, actualY + totalScaleY);
	}


	public static void computeRelativeInsets(FloatRect bounds, FloatRect original, FloatRect result) {
		result.left = (bounds.left - original.left) / bounds.width();
		result.top = (bounds.top - original.top) / bounds.height();
		// These insets are fractions of the size of bounds, not of original.
		result.right = (original.right - bounds.right) / bounds.width();
		result.bottom = (original.bottom - bounds.bottom) / bounds.height();
	}
}
