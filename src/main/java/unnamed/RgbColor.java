package unnamed;

/** A colour given as RGB (0xRRGGBB). */
public final class RgbColor extends ColorSource {
    public final int rgb;

    public RgbColor(int rgb) {
        this.rgb = rgb;
    }
}
