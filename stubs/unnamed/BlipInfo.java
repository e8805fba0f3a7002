// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and the converters (FillConverter, ShapeConverter) read.
package unnamed;

/** a:blip: the picture's relationship ids (embedded or linked) and its effects. */
public final class BlipInfo {
    public String embedId;
    public String linkId;
    public BlipEffects effects;

    public String getEmbedId() {
        return embedId;
    }

    public String getLinkId() {
        return linkId;
    }

    public BlipEffects getEffects() {
        return effects;
    }
}
