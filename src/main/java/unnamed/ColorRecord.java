/*
 * Collects the parts of one colour as it is parsed: a kind code, a scheme and a preset index, and
 * four builders whose setters only store values. Nothing here checks, clamps or converts what is
 * stored.
 */
package unnamed;

/**
 * The base colour of a colour being resolved: kind 0 HSL, 1 scRGB, 2 system colour with
 * luminance and saturation, 3 RGB, 4 scheme colour, 5 preset colour.
 */
public final class ColorRecord {
    /**
     * Starts at 1, so a record whose kind is never set counts as that kind.
     */
    int kind = 1;
    int schemeIndex;
    int presetIndex;
    /**
     * Each builder is made once with the record, and its accessor below returns that same
     * instance, so values set through it stay on this record.
     */
    final StopsBuilder stops = new StopsBuilder();
    final RgbBuilder rgb = new RgbBuilder();
    final RgbBuilder rgbAlt = new RgbBuilder();
    final HslBuilder hsl = new HslBuilder();

    public static ColorRecord create() {
        return new ColorRecord();
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setSchemeIndex(int index) {
        schemeIndex = index;
    }

    public void setPresetIndex(int index) {
        presetIndex = index;
    }

    public StopsBuilder stopsBuilder() {
        return stops;
    }

    public RgbBuilder rgbBuilder() {
        return rgb;
    }

    public RgbBuilder rgbBuilderAlt() {
        return rgbAlt;
    }

    public HslBuilder hslBuilder() {
        return hsl;
    }

    /**
     * Its fields stay zero until set; like the other builders, it has no getters, and package code
     * reads the fields directly.
     */
    public static final class StopsBuilder {
        int base;
        double lum, sat;

        public void setBase(int base) { this.base = base; }
        public void setLum(double lum) { this.lum = lum; }
        public void setSat(double sat) { this.sat = sat; }
    }

    public static final class RgbBuilder {
        int red, green, blue;

        public void setRed(int v) { red = v; }
        public void setGreen(int v) { green = v; }
        public void setBlue(int v) { blue = v; }
    }

    public static final class HslBuilder {
        double h, s, l;

        public void setH(double v) { h = v; }
        public void setS(double v) { s = v; }
        public void setL(double v) { l = v; }
    }
}
