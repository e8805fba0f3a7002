/*
 * Holds the hit router and controller of an interaction. destroy tears down the router if one is
 * set and clears both, so both getters return null afterwards.
 */
package unnamed;

public final class InteractionState implements InteractionSource, ContextHost {
	public HitRouter router;
	Controller controller;

	@Override
	public final Controller getController() {
		return controller;
	}

	@Override
	public final HitRouter getRouter() {
		return router;
	}

	public final void setRouter(final HitRouter router) {
		this.router = router;
	}

	@Override
	public final void setController(final Controller controller) {
		this.controller = controller;
	}

	@Override
	public final void destroy() {
		if (router != null) {
			router.destroy();
			router = null;
		}
		controller = null;
	}
}
