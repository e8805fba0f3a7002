package unnamed;

import java.util.List;

/**
 * Colour helpers used during line drawing to pick a text colour
 * and to judge colour brightness.
 */
public final class ColorUtil2 {

    /**
     * Determines if the colour is "dark" (requiring light text) or
     * bright (requiring dark text). Uses the weighted sum
     * (5*R + 10*G + B) and compares it against a threshold of 1033.
     * @param color the sRGB int colour
     */
    static final boolean isDark(int color) {

        int red = (color >> 16) & 255;
        int green = (color >> 8) & 255;
        int blue = color & 255;

        // The sum ranges from 0 to 4080. Grey 0x404040 gives 64×16 = 1024, which counts as dark.
        final int weightedSum = red * 5 + green * 10 + blue;
        return weightedSum <= 1033;
    }

    /**
     * Calculates a grayscale intensity value for the given colour.
     * The algorithm uses weighted R/G/B channels
     * (38*R + 75*G + 15*B) >> 7, which approximates perceptual
     * brightness.
     * @param color the sRGB int colour
     * @return a value in range ~0-255
     */
    public static final int luminance(int color) {

        int red = (color >> 16) & 255;
        int green = (color >> 8) & 255;
        int blue = color & 255;
        // The weights add up to 128, so white gives exactly 255. Alpha is masked off and ignored.
        return (red * 38 + green * 75 + blue * 15) >> 7; // divide by 128
    }

    public static int redOf(int rgb) {
        return (rgb >> 16) & 0xFF;
    }

    public static int greenOf(int rgb) {
        return (rgb >> 8) & 0xFF;
    }

    public static int blueOf(int rgb) {
        return rgb & 0xFF;
    }

    /** Sets the values to the record's base colour, opaque. */
    public static void applyProperties(ColorRecord record, Ranges.RangeValues values, ThemeContext theme) {
        values.a = 1d;
        switch (record.kind) {
            case 0:
                values.setHsl(record.hsl.h / 60000d, record.hsl.s / 100000d, record.hsl.l / 100000d);
                break;
            case 2:
                values.setRgb(record.stops.base);
                if (record.stops.lum != 0 || record.stops.sat != 0) {
                    values.finish();
                    values.setHsl(values.h, record.stops.sat != 0 ? record.stops.sat / 100000d : values.s,
                            record.stops.lum != 0 ? record.stops.lum / 100000d : values.l);
                }
                break;
            case 3:
                values.setRgb((record.rgb.red << 16) | (record.rgb.green << 8) | record.rgb.blue);
                break;
            case 4:
                values.setRgb(theme.getSchemeColor(record.schemeIndex));
                break;
            case 5:
                values.setRgb(PresetTable.PRESET_COLORS[record.presetIndex]);
                break;
            default:
                values.setRgb((record.rgbAlt.red << 16) | (record.rgbAlt.green << 8) | record.rgbAlt.blue);
                break;
        }
    }

    /**
     * Applies the modifiers in order. Kinds follow the modifiers' names alphabetically: 0 alpha,
     * 1 alphaMod, 2 alphaOff, 3 blue, 4 blueMod, 5 blueOff, 6 comp, 7 gamma, 8 gray, 9 green,
     * 10 greenMod, 11 greenOff, 12 hue, 13 hueMod, 14 hueOff, 15 inv, 16 invGamma, 17 lum,
     * 18 lumMod, 19 lumOff, 20 red, 21 redMod, 22 redOff, 23 sat, 24 satMod, 25 satOff, 26 shade,
     * 27 tint. Values are as the file gives them: 1/1000 percent, angles in 1/60000 degree.
     */
    public static void applyStops(List<Property> modifiers, Ranges.RangeValues v) {
        for (Property p : modifiers) {
            double x = p.getOffset() / 100000d;
            switch (p.type()) {
                case 0: v.a = x; break;
                case 1: v.a *= x; break;
                case 2: v.a += x; break;
                case 3: v.b = x; break;
                case 4: v.b *= x; break;
                case 5: v.b += x; break;
                case 9: v.g = x; break;
                case 10: v.g *= x; break;
                case 11: v.g += x; break;
                case 20: v.r = x; break;
                case 21: v.r *= x; break;
                case 22: v.r += x; break;
                case 6: v.finish(); v.setHsl(v.h + 180, v.s, v.l); break;
                case 7: v.r = Math.pow(Ranges.RangeValues.clamp(v.r), 1 / 2.2); v.g = Math.pow(Ranges.RangeValues.clamp(v.g), 1 / 2.2); v.b = Math.pow(Ranges.RangeValues.clamp(v.b), 1 / 2.2); break;
                case 16: v.r = Math.pow(Ranges.RangeValues.clamp(v.r), 2.2); v.g = Math.pow(Ranges.RangeValues.clamp(v.g), 2.2); v.b = Math.pow(Ranges.RangeValues.clamp(v.b), 2.2); break;
                case 8: { double gray = 0.3 * v.r + 0.59 * v.g + 0.11 * v.b; v.r = gray; v.g = gray; v.b = gray; break; }
                case 15: v.r = 1 - v.r; v.g = 1 - v.g; v.b = 1 - v.b; break;
                case 12: v.finish(); v.setHsl(p.getOffset() / 60000d, v.s, v.l); break;
                case 13: v.finish(); v.setHsl(v.h * x, v.s, v.l); break;
                case 14: v.finish(); v.setHsl(v.h + p.getOffset() / 60000d, v.s, v.l); break;
                case 17: v.finish(); v.setHsl(v.h, v.s, x); break;
                case 18: v.finish(); v.setHsl(v.h, v.s, v.l * x); break;
                case 19: v.finish(); v.setHsl(v.h, v.s, v.l + x); break;
                case 23: v.finish(); v.setHsl(v.h, x, v.l); break;
                case 24: v.finish(); v.setHsl(v.h, v.s * x, v.l); break;
                case 25: v.finish(); v.setHsl(v.h, v.s + x, v.l); break;
                case 26: v.r *= x; v.g *= x; v.b *= x; break;
                case 27: v.r = 1 - (1 - v.r) * x; v.g = 1 - (1 - v.g) * x; v.b = 1 - (1 - v.b) * x; break;
                default: break;
            }
            double a = v.a;
            v.finish();
            v.a = Ranges.RangeValues.clamp(a);
        }
    }

    /** The colour of hue (degrees), saturation, luminance and alpha (0 to 1) as ARGB. */
    public static int toArgb(double h, double s, double l, double a) {
        int rgb = new Ranges.FloatRange((float) h, (float) s, (float) l).toColor();
        return ((int) Math.round(a * 255) << 24) | (rgb & 0xFFFFFF);
    }

    /** The colour's red, green and blue (0 to 1) after its modifiers. */
    public static Ranges.Values computeValues(PropertyList2 color, SectionSource scheme) {
        Ranges.RangeValues v = resolve(color);
        return new Ranges.Values(v.r, v.g, v.b);
    }

    /** The colour's hue (degrees), saturation and lightness (0 to 1) after its modifiers. */
    public static Ranges.FloatRange computeFloatRange(PropertyList2 color, SectionSource scheme) {
        Ranges.RangeValues v = resolve(color);
        return new Ranges.FloatRange((float) v.h, (float) v.s, (float) v.l);
    }

    private static Ranges.RangeValues resolve(PropertyList2 color) {
        Ranges.RangeValues v = new Ranges.RangeValues();
        PropertyList2.RgbColor rgb = color.getColor();
        v.setRgb((rgb.r() << 16) | (rgb.g() << 8) | rgb.b());
        List<Property> modifiers = new java.util.ArrayList<Property>();
        color.propertyTable().copyTo(modifiers);
        applyStops(modifiers, v);
        v.finish();
        return v;
    }
}
