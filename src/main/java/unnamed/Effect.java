package unnamed;

/**
 * The 3-D effect of a view node (key 332).
 */
public class Effect extends AttributedNode {
    /** 0 draws the whole extruded shape, 1 only its front outlines, 2 only its back ones (key 333). */
    public final int getRenderMode() {
        return this.attributes.getInt(333, 0);
    }

    /** How far the shape is extruded, in points (key 334). */
    public final float getExtrusionDepth() {
        return this.attributes.getFloat(334, 0.0f);
    }
}
