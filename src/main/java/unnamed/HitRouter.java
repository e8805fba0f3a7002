package unnamed;

/**
 * Routes a touch to the chart's hit tester and keeps the element last picked (the selection).
 */
public class HitRouter {
	private HitTestProvider provider;
	private HitTargetApi selected;

	public HitRouter(final HitTestProvider provider) {
		this.provider = provider;
	}

	public final void route(final float x, final float y, final HitInfo info) {
		if (provider != null)
			provider.hitTest(x, y, info);
	}

	/** A new target that starts as the current selection. */
	public final HitTargetApi createTarget() {
		final HitTarget target = new HitTarget();
		if (selected != null) {
			target.setTarget(selected.getTarget());
			target.setTargetType(selected.getTargetType());
		}
		return target;
	}

	/** The target becomes the selection. */
	public final void dispatch(final HitTargetApi target) {
		if (selected != null && selected != target)
			selected.destroy();
		selected = target;
	}

	public final void destroy() {
		dispatch(null);
		provider = null;
	}
}
