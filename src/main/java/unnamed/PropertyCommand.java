package unnamed;

/**
 * An undoable change of one property of a shape, named by its key: 23 the shape's bounds, 24 its
 * rotation. execute sets the new value and undo the old one; subclasses set the keys of their own
 * in applyValue.
 */
public class PropertyCommand extends Command {
    protected final Element shape;
    protected final int flag;
    private final Object oldValue;
    private final Object newValue;

    public PropertyCommand(Element shape, int flag, Object oldValue, Object newValue) {
        this.shape = shape;
        this.flag = flag;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    @Override
    public final void execute() {
        applyValue(newValue);
    }

    @Override
    public final void undo() {
        applyValue(oldValue);
    }

    protected void applyValue(Object value) {
        ShapeProperties properties = shape.getProperties();
        switch (flag) {
            case 23: {
                FloatRect bounds = (FloatRect) value;
                properties.getBounds().set(bounds.left, bounds.top, bounds.right, bounds.bottom);
                break;
            }
            case 24:
                properties.setRotation((Float) value);
                break;
            default:
                break;
        }
    }
}
