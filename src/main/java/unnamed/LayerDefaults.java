package unnamed;

/**
 * The state that a slide's group and page layers start from.
 */
public final class LayerDefaults {
    private LayerDefaults() {
    }

    /** Not turned, not mirrored, shown. */
    public static void initGroupLayer(ViewNode2 layer) {
        layer.setRotatable(new RotatableNode());
        layer.setFlags(new BoolProps());
        layer.setHidden(false);
    }

    public static void initPageLayer(ViewNode2 layer) {
        initGroupLayer(layer);
    }
}
