package unnamed;

/**
 * The part of a chart interaction layer that owns the touches while it is the host's controller.
 */
public interface Controller {
	void onNotify(Object target, Object dest);

	boolean isActive();
}
