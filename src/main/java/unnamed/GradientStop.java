package unnamed;

/** A colour at a position (0..1) of a gradient. */
public final class GradientStop {
	private final int color;
	final float position;

	public GradientStop(int color, float position) {
		this.color = color;
		this.position = position;
	}

	public final int getColor() {
		return color;
	}
}
