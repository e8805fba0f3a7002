package unnamed;

/**
 * Where a hit landed: the layer that was hit and its bounds in document units.
 */
public final class HitPosition {
    public LayerRef layer;
    public final FloatRect bounds = new FloatRect();
}
