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

	public GradientFill(GradientStop... stops) {
		for (GradientStop stop : stops)
			this.stops.add(stop);
		gradientStops.alphas = new float[stops.length];
		for (int i = 0; i < stops.length; i++)
			gradientStops.alphas[i] = android.graphics.Color.alpha(stops[i].getColor());
	}

	@Override
	public final int getColor() {
		return stops.size() == 0 ? 0 : stops.getStop(0).getColor();
	}

	public final ColorStopList getStops() {
		return stops;
	}
}
