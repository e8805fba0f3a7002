package unnamed;

/**
 * A shadow effect: outside or inside the shape, and the point of the shape it is placed from
 * (LayerGeometry.anchorPointForPosition).
 */
public class ShadowStyle extends EffectStyle {
    ShadowMode shadowMode = ShadowMode.Outer;
    int position;
    float blurRadius;

    public final float getBlurRadius() {
        return blurRadius;
    }

    @Override
    public final boolean isShadow() {
        return true;
    }

    public final ShadowMode getShadowMode() {
        return shadowMode;
    }

    public final int getPosition() {
        return position;
    }
}
