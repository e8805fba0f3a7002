package unnamed;

/**
 * The paint a shape is filled with: a solid colour or another kind of fill.
 */
public abstract class FillPaint extends AttributedNode {
    private float alpha = 1f;
    private float rotation;

    /** The plain colour the fill shows as. */
    public abstract int getColor();

    /** Whether the fill shows at all. */
    /** How the fill paints: 0 solid, 1 tinted pattern, 2 picture, 3 picture of the element, 4 gradient. */
    public int getType() {
        return 0;
    }

    /** 0 is opaque, 1 fully transparent. */
    public float getTransparency() {
        return 1f - alpha;
    }

    public boolean isVisible() {
        return true;
    }

    /** 0 transparent to 1 opaque. */
    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /** The angle (degrees) a fill that turns with its shape is drawn at. */
    public final float getRotation() {
        return rotation;
    }

    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** How a picture fill is drawn over its shape: 2 stretched, 3 as the cell's own picture (tiled). */
    private int mode;

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }
}
