package unnamed;

/**
 * The chart element under a touch and its kind (a HitType).
 */
public final class HitInfo {
	public int type = HitType.NONE;
	public Object target;

	public final void clear() {
		type = HitType.NONE;
		target = null;
	}
}
