/*
 * Takes taps and drags on whatever the router reported. A tap with a hit installs this layer's
 * controller and claims the event with 0. A miss clears the controller and returns 131073 so later
 * layers are tried.
 */
package unnamed;

public final class SelectionLayer extends InteractionLayer {

	public SelectionLayer(final InteractionHost interaction, final int priority) {
		super(interaction, priority);
	}

	@Override
	public final int hitTestTap(final float x, final float y) {
		refresh();
		if (hitInfo.type != HitType.NONE) {
			getContext().setController(controller);
			return 0;
		} else
			getContext().setController(null);

		return 131073;
	}

	@Override
	public final int hitTestDrag(final float x, final float y) {
		refresh();
		// While its controller is active and something was hit, a drag hands over to the listener
		// registered for the new target's type. That listener runs the hit test and becomes the
		// interaction's listener. Otherwise the superclass handles the drag.
		if (controller.isActive() && hitInfo.type != HitType.NONE) {
			final ContextHost state = interaction.getContext();
			final HitRouter router = state.getRouter();
			final HitTargetApi target = router.createTarget();
			final int type = target.getTargetType();
			final ChartListener listener = listeners.get(type);
			listener.hitTest(x, y, hitInfo);
			interaction.setListener(listener);
			return 0;
		}

		return super.hitTestDrag(x, y);
	}
}
