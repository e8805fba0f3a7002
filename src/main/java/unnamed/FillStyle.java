package unnamed;

/**
 * A shape that an element layer shows instead of the one it builds (see ElementLayer.overlay).
 */
public class FillStyle extends ViewNode2 {
    public FillStyle() {
        super(null);
    }
}
