package unnamed;

/** Where a group's child sits, in the group's own coordinates. */
public final class ChildShapeBounds {
	private final float x1, y1, x2, y2;

	public ChildShapeBounds(float x1, float y1, float x2, float y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	public final float getX1() { return x1; }
	public final float getY1() { return y1; }
	public final float getX2() { return x2; }
	public final float getY2() { return y2; }

	// The corners as whole EMU, as DrawingML writes them.
	public final long getLeft() { return (long) x1; }
	public final long getTop() { return (long) y1; }
	public final long getRight() { return (long) x2; }
	public final long getBottom() { return (long) y2; }
}
