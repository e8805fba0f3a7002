package unnamed;

/**
 * A system colour (its last known RGB value as base) with a luminance and saturation given in
 * 1/1000 percent.
 */
public final class ModifiedColor extends ColorSource {
    public final Base base;
    public double lum;
    public double sat;

    public ModifiedColor(int rgb, double lum, double sat) {
        base = new Base(rgb);
        this.lum = lum;
        this.sat = sat;
    }

    public static final class Base {
        private final int val;

        Base(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }
}
