package unnamed;

/**
 * Base of the node renderers. Holds the render context together with its
 * canvas, paint, layout and settings, and passes drawing requests on to
 * a parent renderer.
 */
public abstract class BorderBase
{
	protected DrawState settings;

	protected OverlayCanvas canvas;
	protected DrawTarget paint;
	protected LayoutState layout;

	protected NodeRenderer4 parent;
	protected RenderContext host;
	protected RunSource runSource;

	/**
	 * The constructor fills every field from dev, so dev and its canvas must be non-null.
	 */
	public BorderBase(RenderContext dev)
	{
		setContext(dev);
	}

	/**
	 * Passes the rectangle on to the parent renderer, if there is one.
	 */
	public void drawRect(float left, float top, float right, float bottom)
	{
		// With no parent, the rectangle is dropped.
		if(this.parent != null) this.parent.drawRect(left, top, right, bottom);
	}

	/**
	 * Passes the underline on to the parent renderer, if there is one.
	 */
	public void drawUnderline(float left, float bottom, float width, int type)
	{
		if(this.parent != null) this.parent.drawUnderline(left, bottom, width, type);
	}

	public final void setParent(final NodeRenderer4 parent) { this.parent = parent; }

	/**
	 * Shares its monitor with dev(). The other getters read the fields without locking.
	 */
	public synchronized void setContext(RenderContext dev)
	{
		this.host = dev;

		this.settings = dev.drawState;
		this.canvas = dev.canvas;
		this.paint = this.canvas.getDrawTarget();
		this.layout = dev.layout;
		this.runSource = dev.runSource;
	}

	public final DrawTarget getPaint()
	{
		return paint;
	}

	public final synchronized RenderContext dev() { return host; }

	public final DrawState getSettings() { return settings; }
}
