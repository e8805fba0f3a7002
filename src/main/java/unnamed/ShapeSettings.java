package unnamed;

/**
 * The writer's balloon focus, shared by every render pass: the comment or revision balloon that
 * is focused (its outline and its connector drawn solid and twice as wide), whether its handles
 * show, and whether its text may be edited.
 */
public final class ShapeSettings {
    private static final ShapeSettings instance = new ShapeSettings();

    /** The balloon's layer that has the focus, or null. */
    LayerRef focused;
    public boolean handlesVisible;
    boolean editable;

    public static ShapeSettings getInstance() {
        return instance;
    }

    public final boolean isFocused(LayerRef node) {
        return node != null && node == focused;
    }

    /** A focused balloon's connector is drawn solid. */
    public final boolean isSolid(LayerRef node) {
        return isFocused(node);
    }

    public final boolean isEditable() {
        return editable;
    }
}
