package unnamed;

/**
 * An undoable change of a shape's bounds (23) or rotation (24) made by a handle drag.
 */
public final class ShapeChangeCommand extends PropertyCommand {
    public ShapeChangeCommand(Element shape, int flag, Object oldValue, Object newValue) {
        super(shape, flag, oldValue, newValue);
    }
}
