package unnamed;

/**
 * What a chart interaction layer sees of its host: the current hit, the shared state, the layer
 * list and the listener that follows later touches.
 */
public interface InteractionHost {
	HitInfo getHitInfo();

	ContextHost getContext();

	int addLayer(PrioritizedLayer layer);

	void setListener(ChartListener listener);
}
