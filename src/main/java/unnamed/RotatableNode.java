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
}
