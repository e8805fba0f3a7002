package unnamed;

/**
 * How far one sub-path of an outline is moved after scaling.
 */
public class ShapeOffset {
    public float dx;
    public float dy;

    /** The parts of a glyph's offset: the first moves the glyph, the others its shape. */
    public ShapeOffset first;
    public ShapeOffset second;
    public ShapeOffset third;
}
