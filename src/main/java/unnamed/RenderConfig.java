package unnamed;

/** How shapes are drawn: smoothed edges by default. */
public final class RenderConfig {
	private static final RenderConfig DEFAULT = new RenderConfig();
	final boolean antiAlias = true;

	public static RenderConfig getDefault() {
		return DEFAULT;
	}
}
