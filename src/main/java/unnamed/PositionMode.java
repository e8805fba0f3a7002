package unnamed;

/**
 * How an axis label box is moved from where it is placed: by thousandths of the chart (relative to
 * the plot), by a fraction of the chart, or to a fraction of the chart.
 */
public enum PositionMode {
	xlPositionModeMdparent, xlPositionModeFactor, xlPositionModeEdge
}
