package unnamed;

/** A text box on a sheet: its content (an Extra with a painter) and the size it was last drawn at. */
public final class TextBoxShape extends DrawingShape {
	private final Extra extra;
	private FloatRect cachedBounds;
	int renderedWidth, renderedHeight;

	public TextBoxShape(Extra extra) {
		this.extra = extra;
	}

	public final Extra getExtra() { return extra; }
	public final FloatRect getCachedBounds() { return cachedBounds; }

	public final void setRenderedSize(int width, int height) {
		renderedWidth = width;
		renderedHeight = height;
	}
}
