/*
 * Animates one indexed value across a list of property targets, writing the same interpolated int
 * to each target on every step. On detach it either writes back the progress-0 value or has each
 * target reset that index.
 */
package unnamed;

import java.util.ArrayList;

public final class MultiStepAnimator extends Animator2 {

	private int index;
	public ArrayList<PropertyTarget> items = new ArrayList<PropertyTarget>();

	private Interpolator2.InterpolatorBase interpolator;

	private final int initialValue;

	public MultiStepAnimator(final int index, final Ranges.FloatRange a, final Ranges.FloatRange b) {
		this.index = index;
		this.interpolator = new Interpolator2.RangeInterpolator(a, b);
		// Evaluated once here so that a clearing detach can write this value back.
		this.initialValue = this.interpolator.evaluate(0);

	}

	public MultiStepAnimator(final int index, final Ranges.IntRange a, final Ranges.IntRange b) {
		this.index = index;
		this.interpolator = new Interpolator2.IntRangeInterpolator(a, b);
		this.initialValue = this.interpolator.evaluate(0);
	}

	@Override
	protected final void onDetach(boolean clear) {
		super.onDetach(clear);
		for (final PropertyTarget a : this.items) {
			if (clear) {
				a.setValue(this.index, this.initialValue);
			} else {
				a.reset(this.index);
			}
		}
	}

	@Override
	protected final boolean step(float progress) {
		boolean changed = false;
		// Negative progress writes nothing, and progress 0 writes nothing while isActive() holds;
		// changed is true only if items is non-empty.
		if (progress >= 0 && !(progress == 0 && isActive())) {
			final int v = this.interpolator.evaluate(progress);
			for (final PropertyTarget a : items) {
				a.setValue(this.index, v);
				changed = true;
			}
		}

		return changed;
	}

}
