package unnamed;

/** The kind of a chart axis. */
public enum AxisType {
	xlCategory, xlValue
}
