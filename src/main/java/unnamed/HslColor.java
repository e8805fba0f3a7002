package unnamed;

/** A colour given as hue (1/60000 degree), saturation and luminance (1/1000 percent). */
public final class HslColor extends ColorSource {
    public final double h;
    public final double s;
    public final double l;

    public HslColor(double h, double s, double l) {
        this.h = h;
        this.s = s;
        this.l = l;
    }
}
