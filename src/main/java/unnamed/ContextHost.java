package unnamed;

/**
 * The shared state of a chart's interaction: its hit router and the controller in charge.
 */
public interface ContextHost {
	HitRouter getRouter();

	Controller getController();

	void setController(Controller controller);
}
