package unnamed;

/** Whether an axis belongs to the chart's primary or secondary axis pair. */
public enum AxisGroup {
	xlPrimary, xlSecondary
}
