package unnamed;

/**
 * Colours between two colours of a colour animation, by its progress from 0 to 1: each part moves
 * in a straight line, in the colour space that the two ends are given in.
 */
public final class Interpolator2 {
    private Interpolator2() {
    }

    public abstract static class InterpolatorBase {
        /** The opaque colour at this progress. */
        public abstract int evaluate(float progress);

        static double between(double from, double to, float progress) {
            return from + (to - from) * progress;
        }
    }

    /** Through hue, saturation and lightness. */
    public static final class RangeInterpolator extends InterpolatorBase {
        private final Ranges.FloatRange from;
        private final Ranges.FloatRange to;

        public RangeInterpolator(Ranges.FloatRange from, Ranges.FloatRange to) {
            this.from = from;
            this.to = to;
        }

        @Override
        public final int evaluate(float progress) {
            return new Ranges.FloatRange((float) between(from.hue, to.hue, progress),
                    (float) between(from.saturation, to.saturation, progress),
                    (float) between(from.lightness, to.lightness, progress)).toColor();
        }
    }

    /** Through red, green and blue. */
    public static final class IntRangeInterpolator extends InterpolatorBase {
        private final Ranges.IntRange from;
        private final Ranges.IntRange to;

        public IntRangeInterpolator(Ranges.IntRange from, Ranges.IntRange to) {
            this.from = from;
            this.to = to;
        }

        @Override
        public final int evaluate(float progress) {
            return new Ranges.IntRange(between(from.red, to.red, progress), between(from.green, to.green, progress),
                    between(from.blue, to.blue, progress)).toColor();
        }
    }
}
