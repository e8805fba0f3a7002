package unnamed;

/**
 * The soft edge of a view node (key 262).
 */
public class BlurStyle extends AttributedNode {
    /** The blur radius of the edge (key 263). */
    public final float getRadius() {
        return this.attributes.getFloat(263, 0.0f);
    }
}
