package unnamed;

import android.util.SparseArray;

/**
 * A chart interaction layer of a given priority: it joins its host when made, reads the host's
 * current hit, and keeps one listener per kind of element (HitType).
 */
public abstract class InteractionLayer implements PrioritizedLayer {
	protected final InteractionHost interaction;
	private final int priority;
	protected HitInfo hitInfo;
	protected final SparseArray<ChartListener> listeners = new SparseArray<ChartListener>();

	/** Active while it is the controller of the host's state; notes go to the selection's listener. */
	protected final Controller controller = new Controller() {
		@Override
		public void onNotify(final Object target, final Object dest) {
			final ChartListener listener = listeners.get(getContext().getRouter().createTarget().getTargetType());
			if (listener != null)
				listener.onNotify(target, dest);
		}

		@Override
		public boolean isActive() {
			return getContext().getController() == this;
		}
	};

	protected InteractionLayer(final InteractionHost interaction, final int priority) {
		this.interaction = interaction;
		this.priority = priority;
		interaction.addLayer(this);
	}

	protected final void refresh() {
		hitInfo = interaction.getHitInfo();
	}

	protected final ContextHost getContext() {
		return interaction.getContext();
	}

	@Override
	public int getPriority() {
		return priority;
	}

	@Override
	public int hitTestDrag(final float x, final float y) {
		return 131073;
	}

	@Override
	public void destroy() {
		for (int i = 0; i < listeners.size(); i++)
			listeners.valueAt(i).detach();
		listeners.clear();
	}
}
