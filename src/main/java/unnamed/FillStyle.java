package unnamed;

/**
 * A shape that an element layer shows instead of the one it builds (see ElementLayer.overlay):
 * the shape as a colour animation changes it, with the fill and line colours it is given and
 * whether each is on.
 */
public class FillStyle extends ViewNode2 {
    /** The shape the layer built. */
    public ViewNode2 shape;
    public boolean fillActive;
    public boolean strokeActive;
    /** Set by an animation of all colours (fill, line and text at once). */
    public boolean animatingAll;
    private int fillColor;
    private int strokeColor;

    public FillStyle() {
        super(null);
    }

    public final void setFillColor(int color) {
        this.fillColor = color;
    }

    public final void setStrokeColor(int color) {
        this.strokeColor = color;
    }
}
