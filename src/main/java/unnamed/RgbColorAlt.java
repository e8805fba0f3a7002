package unnamed;

/** A colour given as RGB in percentages (scRGB), read into 0xRRGGBB. */
public final class RgbColorAlt extends ColorSource {
    public final int rgb;

    public RgbColorAlt(int rgb) {
        this.rgb = rgb;
    }
}
