package unnamed;

/**
 * The soft edge of a view node (key 262).
 */
public class BlurStyle extends AttributedNode {
    /** The blur radius of the edge (key 263). */
    public final float getRadius() {
        return this.attributes.getFloat(263, 0.0f);
    }

    public final void setRadius(float radius) {
        this.attributes.setFloat(263, radius);
    }

    /** The colour and opacity of a blurred shadow (keys 264, 265). */
    public final void setColor(int color) {
        this.attributes.setInt(264, color);
    }

    public final void setAlpha(float alpha) {
        this.attributes.setFloat(265, alpha);
    }
}
