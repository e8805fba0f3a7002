package unnamed;

/**
 * Position and rotation of a node: its bounds, and its rotation in degrees about their centre.
 */
public class RotatableNode extends AttributedNode implements Rotatable {
    private final FloatRect bounds = new FloatRect();
    private float rotation;

    @Override
    public final FloatRect getBounds() {
        return bounds;
    }

    @Override
    public final float getRotation() {
        return rotation;
    }

    @Override
    public final void setRotation(float rotation) {
        this.rotation = rotation;
        if (attributes.attributeListener != null) {
            attributes.attributeListener.valueChanged(true);
        }
    }

    /** The share of the bounds' width (in percent) that the node's content takes, or null for 100 (key 24). */
    public final Float getWidthPercent() {
        return (Float) attributes.getObject(24);
    }

    public final Float getHeightPercent() {
        return (Float) attributes.getObject(25);
    }
}
