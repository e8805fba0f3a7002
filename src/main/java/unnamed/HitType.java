package unnamed;

/**
 * What a tap on a chart hit: nothing, a data label, a series (category axis) or the value axis.
 */
public final class HitType {
	public static final int NONE = 0;
	public static final int SERIES_LABEL = 1;
	public static final int SERIES = 2;
	public static final int AXIS = 3;
}
