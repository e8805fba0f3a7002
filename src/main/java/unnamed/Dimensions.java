package unnamed;

/** A width and height in pixels. */
public class Dimensions {
	public float width;
	public float height;
}
