package unnamed;

/**
 * A chart element picked by a touch, with its kind.
 */
public interface HitTargetApi {
	Object getTarget();

	boolean isHittable();

	boolean isSeriesTarget();

	int getTargetType();

	void destroy();

	void setTargetType(int type);

	void setTarget(Object source);
}
