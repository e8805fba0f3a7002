package unnamed;

/**
 * One adjust guide of a shape as read from its file: its formula text ("val 5400").
 */
public final class AdjustValue {
	public final String text;

	public AdjustValue(final String text) {
		this.text = text;
	}
}
