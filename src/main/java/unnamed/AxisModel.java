package unnamed;

/** A value axis: the point size of its label text. */
public final class AxisModel {
	public float fontSize = 10f;
}
