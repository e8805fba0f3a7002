package unnamed;

/**
 * A floating object of a group, with the box it is laid out in.
 */
public class ShapeEntry {
    public LayoutBox box;
}
