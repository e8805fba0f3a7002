package unnamed;

/**
 * A layout box holding a group of floating objects.
 */
public abstract class ShapeGroup extends LayoutBox {
    /** The group's objects, in its three sets. */
    public PendingSet<ShapeEntry> primary = new PendingSet<ShapeEntry>();
    public PendingSet<ShapeEntry> secondary = new PendingSet<ShapeEntry>();
    public PendingSet<ShapeEntry> tertiary = new PendingSet<ShapeEntry>();
}
