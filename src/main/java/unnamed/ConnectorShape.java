package unnamed;

/** A cell's comment box, shown only when the comment is set visible. */
public final class ConnectorShape extends DrawingShape {
	boolean visible;

	public final boolean isVisible() { return visible; }
}
