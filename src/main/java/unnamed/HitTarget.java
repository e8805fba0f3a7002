/*
 * Holds the object and type of a hit for dispatch. isHittable accepts AxisModel, SeriesGroup or
 * LabelSettings instances, and isSeriesTarget only the first two. A null target fails both checks.
 * destroy clears the object but keeps the type.
 */
package unnamed;

public final class HitTarget implements HitTargetApi {
	private Object target;
	private int targetType = HitType.NONE;

	@Override
	public final Object getTarget() {
		return target;
	}

	@Override
	public final boolean isHittable() {
		return (target instanceof AxisModel ||
				target instanceof SeriesGroup ||
				target instanceof LabelSettings);
	}

	@Override
	public final boolean isSeriesTarget() {
		return (target instanceof AxisModel ||
				target instanceof SeriesGroup);
	}

	@Override
	public final int getTargetType() {
		return targetType;
	}

	@Override
	public final void destroy() {
		target = null;
	}

	@Override
	public final void setTargetType(final int type) {
		targetType = type;
	}

	@Override
	public final void setTarget(final Object source) {
		target = source;
	}
}
