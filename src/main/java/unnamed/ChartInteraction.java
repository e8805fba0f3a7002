/*
 * Routes taps and drags through a list of layers sorted by priority. Each dispatch clears the
 * shared hitInfo and lets the router fill it. It then offers the point to the layers from the
 * list's end until one returns something other than 131073. Taps also build a router target from
 * hitInfo and dispatch it. context.router must be set before any dispatch. destory nulls the
 * layers and context, so it has to be the last call.
 */
package unnamed;

import java.util.Vector;

public final class ChartInteraction implements InteractionHost {
	private ChartListener listener = null;
	private Vector<PrioritizedLayer> layers = null;
	private HitInfo hitInfo;
	private InteractionState context = null;

	public ChartInteraction() {
		layers = new Vector<PrioritizedLayer>();
		hitInfo = new HitInfo();
		context = new InteractionState();
	}

	private void routeHit(final float x, final float y, final HitInfo info) {
		context.router.route(x, y, info);
	}

	@Override
	public final HitInfo getHitInfo() {
		return hitInfo;
	}

	@Override
	public final ContextHost getContext() {
		return context;
	}

	@Override
	public final int addLayer(final PrioritizedLayer layer) {
		// Inserting before the first lower-priority layer keeps the list in descending priority,
		// with equal priorities going after existing ones. For example, adding 4 to [5,3] gives
		// [5,4,3]; dispatch then tries 3, then 4, then 5.
		for (int i = 0; i < layers.size(); i++) {
			final PrioritizedLayer e = layers.get(i);
			if (layer.getPriority() > e.getPriority()) {
				layers.add(i, layer);
				return 0;
			}
		}

		layers.add(layer);
		return 0;
	}

	@Override
	public final void setListener(final ChartListener listener) {
		this.listener = listener;
	}

	public final boolean hasListener() {
		return (listener != null);
	}

	public final void clearListener() {
		if (hasListener()) {
			listener.detach();
			listener = null;
		}
	}

	public final InteractionState getChartContext() {
		return context;
	}

	public final void notifyListener(final Object target, final Object dest) {
		if (listener != null)
			listener.onNotify(target, dest);
	}

	public final void destory() {
		for (final PrioritizedLayer e : layers) {
			e.destroy();
		}
		layers.clear();
		layers = null;
		listener = null;
		context.destroy();
		context = null;
	}

	public final int dispatchTap(final float x, final float y) {
		hitInfo.clear();
		routeHit(x, y, hitInfo);
		int result = 131073;
		// If there are no layers, or every layer passes, the result stays 131073.
		for (int i = layers.size() - 1; i >= 0; i--) {
			final PrioritizedLayer e = layers.get(i);
			result = e.hitTestTap(x, y);
			if (result != 131073)
				break;
		}

		final HitTargetApi ht = context.router.createTarget();
		ht.setTarget(hitInfo.target);
		ht.setTargetType(hitInfo.type);
		context.router.dispatch(ht);
		return result;
	}

	public final void notifyInner(final Object target, final Object dest) {
		if (context.controller != null)
			context.controller.onNotify(target, dest);
	}

	public final int dispatchDrag(final float x, final float y) {
		hitInfo.clear();
		routeHit(x, y, hitInfo);
		int result = 131073;
		for (int i = layers.size() - 1; i >= 0; i--) {
			final PrioritizedLayer e = layers.get(i);
			result = e.hitTestDrag(x, y);
			if (result != 131073)
				break;
		}
		return result;
	}

	/**
	 * Returns 0 only when a listener took the hit test into the shared hitInfo.
	 */
	public final int forwardHit(final float x, final float y) {
		if (hasListener()) {
			listener.hitTest(x, y, hitInfo);
			return 0;
		} else
			return 131073;
	}

}
