/*
 * Finds which handle of a rectangle contains a point. computeHandleRect builds the region for each
 * handle id. Ids 0x0100 to 0x0107 are squares centered on the corners and edge midpoints, 0x0108
 * to 0x010B are strips along whole edges, and 0x010C is the rectangle itself. hitTestHandle checks
 * them in a fixed order and returns the first match, reporting each strip under the matching
 * midpoint id; it returns 0 on a miss.
 */
package unnamed;

public final class HandleHitTester {
	public static short hitTestHandle(final FloatRect rect, final float x,
			final float y) {
		// Starts as the top-left id, so a hit on the first square needs no reassignment.
		short result = 0x0100;
		final FloatRect h = new FloatRect();

		// Squares are checked before the overlapping strips and the interior, so a point inside
		// both reports the square's id.
		computeHandleRect(rect, h, (short) 0x0100);
		if (!h.contains(x, y)) {
			computeHandleRect(rect, h, (short) 0x0101);
			if (h.contains(x, y)) {
				result = 0x0101;
			} else {
				computeHandleRect(rect, h, (short) 0x0102);
				if (h.contains(x, y)) {
					result = 0x0102;
				} else {
					computeHandleRect(rect, h, (short) 0x0103);
					if (h.contains(x, y)) {
						result = 0x0103;
					} else {
						computeHandleRect(rect, h, (short) 0x0104);
						if (h.contains(x, y)) {
							result = 0x0104;
						} else {
							computeHandleRect(rect, h, (short) 0x0105);
							if (h.contains(x, y)) {
								result = 0x0105;
							} else {
								computeHandleRect(rect, h, (short) 0x0106);
								if (h.contains(x, y)) {
									result = 0x0106;
								} else {
									computeHandleRect(rect, h, (short) 0x0107);
									if (h.contains(x, y)) {
										result = 0x0107;
									} else {
										// Edge strips map to midpoint ids: top to 0x0101, bottom
										// to 0x0106, left to 0x0103, right to 0x0104.
										computeHandleRect(rect, h, (short) 0x010A);
										if (h.contains(x, y)) {
											result = 0x0101;
										} else {
											computeHandleRect(rect, h, (short) 0x010B);
											if (h.contains(x, y)) {
												result = 0x0106;
											} else {
												computeHandleRect(rect, h, (short) 0x0108);
												if (h.contains(x, y)) {
													result = 0x0103;
												} else {
													computeHandleRect(rect, h, (short) 0x0109);
													if (h.contains(x, y)) {
														result = 0x0104;
													} else {
														computeHandleRect(rect, h, (short) 0x010C);
														// A point inside the rectangle but on no handle gets
														// 0x010C, and a point outside everything gets 0.
														result = h.contains(x, y) ? (short) 0x010C : 0;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Tests a fresh copy of the rectangle's edges, not the caller's object.
	 */
	public static short hitTestRect(final FloatRect rect, final float x, final float y) {
		final FloatRect cz = new FloatRect();
		cz.set(rect.left, rect.top, rect.right, rect.bottom);
		return hitTestHandle(cz, x, y);
	}

	private static void computeHandleRect(final FloatRect rect, final FloatRect h,
			final short handleId) {
		// Every square is one handle size across and centered on its anchor point. If
		// Units.toPixels(16) gives 32, the top-left handle of a rectangle at (100,100) spans 84 to
		// 116 on both axes.
		float left = 0, top = 0, right = 0, bottom = 0;
		final float width = Units.toPixels(16);
		final float height = Units.toPixels(16);
		final float dw = width / 2;
		final float dh = height / 2;

		// An unrecognized id leaves all four edges at 0, giving an empty rectangle at the origin.
		switch (handleId) {
		case 0x0100:
			left = rect.left - dw;
			right = left + width;
			top = rect.top - dh;
			bottom = top + height;
			break;
		case 0x0101:
			left = rect.left + rect.width() / 2 - dw;
			right = left + width;
			top = rect.top - dh;
			bottom = top + height;
			break;
		case 0x0102:
			left = rect.right - dw;
			right = left + width;
			top = rect.top - dh;
			bottom = top + height;
			break;
		case 0x0103:
			left = rect.left - dw;
			right = left + width;
			top = rect.top + rect.height() / 2 - dh;
			bottom = top + height;
			break;
		case 0x0104:
			left = rect.right - dw;
			right = left + width;
			top = rect.top + rect.height() / 2 - dh;
			bottom = top + height;
			break;
		case 0x0105:
			left = rect.left - dw;
			right = left + width;
			top = rect.bottom - dh;
			bottom = top + height;
			break;
		case 0x0106:
			left = rect.left + rect.width() / 2 - dw;
			right = left + width;
			top = rect.bottom - dh;
			bottom = top + height;
			break;
		case 0x0107:
			left = rect.right - dw;
			right = left + width;
			top = rect.bottom - dh;
			bottom = top + height;
			break;
		case 0x0108:
			// left-center
			left = rect.left - dw;
			right = left + width;
			top = rect.top;
			bottom = rect.bottom;
			break;
		case 0x0109:
			// right-center
			left = rect.right - dw;
			right = left + width;
			top = rect.top;
			bottom = rect.bottom;
			break;
		case 0x010A:
			//top-middle
			left = rect.left;
			right = rect.right;
			top = rect.top - dh;
			bottom = top + height;
			break;
		case 0x010B:
			//bottom-middle
			left = rect.left;
			right = rect.right;
			top = rect.bottom - dh;
			bottom = top + height;
			break;
		case 0x010C:
			left = rect.left;
			right = rect.right;
			top = rect.top;
			bottom = rect.bottom;
			break;
		}

		h.set(left, top, right, bottom);
	}

	public static boolean isNonZero(final int code) {
		return code != 0;
	}
}
