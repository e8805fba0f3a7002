/*
 * Undoes and redoes a crop change of a shape's picture. The base command keeps the old and new
 * values, and applyValue puts the given one on the crop side that the flag names.
 */
package unnamed;

/**
 * An undoable change of a crop side of a shape's picture: 664 top, 665 left, 666 bottom, 667
 * right.
 */
public final class FloatPropertyCommand extends PropertyCommand {
    public FloatPropertyCommand(Element shape, int flag, float oldValue, float newValue) {
        super(shape, flag, oldValue, newValue);
    }

    @Override
    protected void applyValue(Object value) {
        ImageFill fill = shape.getFill();
        // The value must be a Float; any other type throws ClassCastException.
        float crop = (Float) value;
        switch (flag) {
            case 664:
                fill.setCropTop(crop);
                break;
            case 665:
                fill.setCropLeft(crop);
                break;
            case 666:
                fill.setCropBottom(crop);
                break;
            case 667:
                fill.setCropRight(crop);
                break;
            // Flags outside 664 to 667 change nothing.
            default:
                break;
        }
    }
}
