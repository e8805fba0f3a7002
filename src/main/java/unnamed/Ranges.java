package unnamed;

import android.graphics.Color;

/**
 * The two colour spaces of a slide's colour animations: IntRange is a colour by its red, green and
 * blue parts, FloatRange by its hue (degrees), saturation and lightness; each part but the hue
 * runs from 0 to 1.
 */
public final class Ranges {
    private Ranges() {
    }

    public static final class IntRange {
        public final double red;
        public final double green;
        public final double blue;

        public IntRange(double red, double green, double blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        /** The opaque colour; a part of 0.5 gives round(127.5) = 128. */
        public final int toColor() {
            return Color.rgb((int) Math.round(red * 255.0d), (int) Math.round(green * 255.0d), (int) Math.round(blue * 255.0d));
        }
    }

    public static final class FloatRange {
        public final float hue;
        public final float saturation;
        public final float lightness;

        public FloatRange(float hue, float saturation, float lightness) {
            this.hue = hue;
            this.saturation = saturation;
            this.lightness = lightness;
        }

        /** The opaque colour of this hue, saturation and lightness. */
        public final int toColor() {
            float c = (1.0f - Math.abs(2.0f * lightness - 1.0f)) * saturation;
            float h = (((hue % 360.0f) + 360.0f) % 360.0f) / 60.0f;
            float x = c * (1.0f - Math.abs(h % 2.0f - 1.0f));
            float m = lightness - c / 2.0f;
            float r = 0, g = 0, b = 0;
            switch ((int) h) {
                case 0: r = c; g = x; break;
                case 1: r = x; g = c; break;
                case 2: g = c; b = x; break;
                case 3: g = x; b = c; break;
                case 4: r = x; b = c; break;
                default: r = c; b = x; break;
            }
            return new IntRange(r + m, g + m, b + m).toColor();
        }
    }

    /**
     * A colour being resolved: red, green, blue and alpha from 0 to 1; finish() works out its hue
     * (degrees), saturation and luminance (0 to 1).
     */
    public static final class RangeValues {
        double r, g, b;
        public double a = 1d;
        public double h, s, l;

        void setRgb(int rgb) {
            r = ((rgb >> 16) & 0xFF) / 255d;
            g = ((rgb >> 8) & 0xFF) / 255d;
            b = (rgb & 0xFF) / 255d;
        }

        void setHsl(double hue, double saturation, double luminance) {
            int rgb = new FloatRange((float) hue, (float) clamp(saturation), (float) clamp(luminance)).toColor();
            setRgb(rgb);
        }

        static double clamp(double v) {
            return v < 0 ? 0 : v > 1 ? 1 : v;
        }

        public void finish() {
            r = clamp(r);
            g = clamp(g);
            b = clamp(b);
            a = clamp(a);
            double max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b)), d = max - min;
            l = (max + min) / 2;
            s = d == 0 ? 0 : d / (1 - Math.abs(2 * l - 1));
            if (d == 0) {
                h = 0;
            } else if (max == r) {
                h = 60 * (((g - b) / d) % 6);
            } else if (max == g) {
                h = 60 * ((b - r) / d + 2);
            } else {
                h = 60 * ((r - g) / d + 4);
            }
            if (h < 0) {
                h += 360;
            }
        }
    }

    /** A colour's three parts as computed, before they are read as one space or the other. */
    public static final class Values {
        public final double first;
        public final double second;
        public final double third;

        public Values(double first, double second, double third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }
}
