package unnamed;

/**
 * Finds the chart element at a point and the hit box of an element; 0 means found.
 */
public interface HitTestProvider {
	int hitTest(float x, float y, HitInfo hitInfo);

	int getBoundsOf(Object target, HitRect hitbox);

	void destroy();

	ChartState getState();
}
