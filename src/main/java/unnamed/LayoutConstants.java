/*
 * Shared layout defaults: five key strings plus emptyString and description (all null), the
 * default wrap and alignment, width and height limits, and four ratios over 65536.
 */
package unnamed;

public final class LayoutConstants {
	public static final String emptyString = null;
	
	public static final String description = null;

	public static final String keyA = null;

	public static final String keyB = null;

	public static final String keyC = null;

	public static final String keyD = null;

	public static final String keyE = null;

	public static final Placement2 defaultWrap = Placement2.None;

	public static final Align defaultAlign = Align.XY;
	
	public final static float maxWidth = FloatUtil.convert(1250000f);
	public final static float minWidth = FloatUtil.convert(-1250000f);
	public final static float maxHeight = FloatUtil.convert(9000000f);

	/**
	 * 50000 / 65536 is about 0.763, and each 10000 ratio is about 0.153.
	 */
	public final static float ratioA = 50000f / 65536f;
	public final static float ratioB = 10000f / 65536f;
	public final static float ratioC = -50000f / 65536f;
	public final static float ratioD = 10000f / 65536f;

}
