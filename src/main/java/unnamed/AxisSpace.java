package unnamed;

/**
 * The room of one axis pair: reversed when its category axis runs vertically (bar charts), and
 * whether its labels are placed automatically.
 */
public final class AxisSpace {
	public boolean reversed;
	public boolean autoPosition = true;
}
