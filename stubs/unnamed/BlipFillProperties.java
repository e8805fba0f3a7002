// Stand-in for the office-file reader's parsed DrawingML records (the reader is not rebuilt): a plain
// data holder with the fields its builder sets and the converters (FillConverter, ShapeConverter) read.
package unnamed;

/** a:blipFill: a picture, cropped (a:srcRect), tiled (a:tile) or stretched (a:stretch/a:fillRect). */
public final class BlipFillProperties extends DrawingFillProperties {
    public BlipInfo blip = new BlipInfo();
    public RelativeRect sourceRect;
    public RelativeRect stretchRect;
    public Tile tile;
    public boolean rotateWithShape = true;

    /** a:tile: offsets (EMU), scales (1 is the picture's size), alignment and mirroring. */
    public static final class Tile {
        public long offsetX, offsetY;
        public double scaleX = 1, scaleY = 1;
        public String align;
        public String flip;
    }

    public BlipInfo getBlip() {
        return blip;
    }

    public RelativeRect getSourceRect() {
        return sourceRect;
    }

    public RelativeRect getStretchRect() {
        return stretchRect;
    }

    public Tile getTile() {
        return tile;
    }

    public boolean isRotateWithShape() {
        return rotateWithShape;
    }
}
