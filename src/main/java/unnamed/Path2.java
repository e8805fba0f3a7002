package unnamed;

import android.graphics.Path;

/**
 * An outline of a shape, drawn filled and stroked: a tile of the element's drawing, with its own
 * fill and line when they differ from the element's.
 */
public class Path2 extends Path {
    /** The tile's own fill, or null for the element's. */
    public FillPaint fill;
    /** The tile's own line, or null for the element's. */
    public LineStyle stroke;
    /** Whether the tile's outline is drawn. */
    public boolean stroked = true;
    /** Whether the tile's inside is filled. */
    public boolean filled = true;
    /** How the fill is laid: 0 inside the outline; an inner shadow draws with 2. */
    public int mode;
    /** Brightness of a solid fill, 0 unchanged; see AlphaUtil. */
    public int alphaIndex;

    public Path2() {
    }

    public Path2(Path src) {
        super(src);
    }

    public final boolean isFilled() {
        return filled;
    }
}
