package unnamed;

/**
 * Follows touches on one kind of chart element once that element is picked.
 */
public interface ChartListener {
	void hitTest(float x, float y, HitInfo hitInfo);

	void onNotify(Object target, Object dest);

	void detach();
}
