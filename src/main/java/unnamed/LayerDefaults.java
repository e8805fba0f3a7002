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

    /** A page holds no child layers: its fill is drawn as a rectangle (shape kind 1). */
    public static void initPageLayer(ViewNode2 layer) {
        initGroupLayer(layer);
        layer.getFlags().setLeaf(true);
        layer.setDisplayFlags(1);
    }
}
