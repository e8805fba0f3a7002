package unnamed;

/** A colour at a position (0..1) of a gradient. */
public final class GradientStop {
	private int color;
	float position;

	public GradientStop(int color, float position) {
		this.color = color;
		this.position = position;
	}

	public final int getColor() {
		return color;
	}

	// The legacy stop that the DrawingML writer (ShapeXmlWriter) reads and mirrors: its position on
	// a 0 to 10 scale and its own transparency (0 opaque).
	float transparency;

	public GradientStop() {
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public final float getPosition() {
		return position * 10f;
	}

	public final void setPosition(float position) {
		this.position = position / 10f;
	}

	public final float getAlpha() {
		return transparency;
	}

	public final void setAlpha(float transparency) {
		this.transparency = transparency;
	}
}
