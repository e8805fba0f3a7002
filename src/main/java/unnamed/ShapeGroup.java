package unnamed;

/**
 * A layout box holding a group of floating objects.
 */
public abstract class ShapeGroup extends LayoutBox {
}
