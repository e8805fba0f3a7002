package unnamed;

import android.graphics.DashPathEffect;

/**
 * A dash pattern that keeps its lengths, so a path text can carry it.
 */
public final class DashPatternEffect extends DashPathEffect {
    final float[] intervals;
    final float phase;

    public DashPatternEffect(float[] intervals, float phase) {
        super(intervals, phase);
        this.intervals = intervals.clone();
        this.phase = phase;
    }
}
