package unnamed;

/** A fill running through colour stops; its plain colour is its first stop's. */
public final class GradientFill extends FillPaint {
	private final ColorStopList stops = new ColorStopList();

	public GradientFill(GradientStop... stops) {
		for (GradientStop stop : stops)
			this.stops.add(stop);
	}

	@Override
	public final int getColor() {
		return stops.size() == 0 ? 0 : stops.getStop(0).getColor();
	}

	public final ColorStopList getStops() {
		return stops;
	}
}
