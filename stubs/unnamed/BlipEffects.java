// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and the converters (FillConverter, ShapeConverter) read.
package unnamed;

/** The effects of a picture (a:blip's children); null when absent. grayscale is any non-null value when a:grayscl is present. */
public final class BlipEffects {
    public DuotoneEffect duotone;
    public AlphaModFixEffect alphaModFix;
    public ColorChangeEffect colorChange;
    public Object grayscale;
    public BlurEffect blur;
}
