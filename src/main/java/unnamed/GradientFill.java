package unnamed;

/** A fill running through colour stops; its plain colour is its first stop's. */
public final class GradientFill extends FillPaint {
	private final ColorStopList stops = new ColorStopList();
	/** The stops' opacities (0 to 255), in stop order. */
	public final Stops gradientStops = new Stops();

	/** Per-stop values read by the text effects. */
	public static final class Stops {
		public float[] alphas = new float[0];
	}

	/** How the colours spread: along a line at the angle, or out from a circle, rectangle or the shape's outline. */
	public enum Kind { LINEAR, CIRCLE, RECT, SHAPE }

	public Kind kind = Kind.LINEAR;
	/** Angle of a linear gradient, as the file gives it. */
	public int angle;
	/** The box a radial gradient starts from and the tile it repeats in, as the file gives them; null when unset. */
	public android.graphics.RectF fillRect, tileRect;

	/** A gradient of the given kind and angle through colours at positions, with each stop's opacity (0 to 255). */
	public GradientFill(Kind kind, int angle, int[] colors, float[] alphas, float[] positions) {
		this.kind = kind;
		this.angle = angle;
		for (int i = 0; i < colors.length; i++)
			stops.add(new GradientStop(colors[i], positions[i]));
		gradientStops.alphas = alphas;
	}

	public final void setFillRect(float left, float top, float right, float bottom) {
		fillRect = new android.graphics.RectF(left, top, right, bottom);
	}

	public final void setTileRect(float left, float top, float right, float bottom) {
		tileRect = new android.graphics.RectF(left, top, right, bottom);
	}

	public GradientFill(GradientStop... stops) {
		for (GradientStop stop : stops)
			this.stops.add(stop);
		gradientStops.alphas = new float[stops.length];
		for (int i = 0; i < stops.length; i++)
			gradientStops.alphas[i] = android.graphics.Color.alpha(stops[i].getColor());
	}

	@Override
	public final int getType() {
		return 4;
	}

	@Override
	public final int getColor() {
		return stops.size() == 0 ? 0 : stops.getStop(0).getColor();
	}

	public final ColorStopList getStops() {
		return stops;
	}

	/** The gradient that defines this fill: the fill itself. */
	public final GradientFill definition = this;

	/** Whether another gradient has the same kind, angle, stops and opacities. */
	public final boolean sameAs(GradientFill other) {
		if (other == null || kind != other.kind || angle != other.angle || stops.size() != other.stops.size()
				|| !java.util.Arrays.equals(gradientStops.alphas, other.gradientStops.alphas))
			return false;
		for (int i = 0; i < stops.size(); i++) {
			GradientStop mine = stops.getStop(i), theirs = other.stops.getStop(i);
			if (mine.getColor() != theirs.getColor() || mine.position != theirs.position)
				return false;
		}
		return true;
	}

	/** The legacy focus (100: the stops run as given; 0 reverses them, 50 mirrors them about the middle). */
	float focus = 100f;

	public final float getFocus() {
		return focus;
	}

	public final float getAngle() {
		return angle;
	}

	/** The legacy fill type: 4 linear, 5 out from the centre of the fill rectangle, 6 out from the shape's outline. */
	public final int getFillType() {
		return kind == Kind.LINEAR ? 4 : kind == Kind.SHAPE ? 6 : 5;
	}

	/** The box a radial gradient starts from, as shares of the shape; its centre when unset. */
	public final FloatRect getFocusRect() {
		return fillRect == null ? new FloatRect(0.5f, 0.5f, 0.5f, 0.5f) : new FloatRect(fillRect.left, fillRect.top, fillRect.right, fillRect.bottom);
	}
}
