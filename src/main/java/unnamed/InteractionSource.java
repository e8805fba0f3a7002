package unnamed;

/**
 * Interaction state that is dropped with its chart.
 */
public interface InteractionSource {
	void destroy();
}
