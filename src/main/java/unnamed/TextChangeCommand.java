package unnamed;

/**
 * An undoable change of how a shape's text sits in it: 632 wrapping to the width, 633 the shape
 * fitted to the text.
 */
public final class TextChangeCommand extends PropertyCommand {
    public TextChangeCommand(Element shape, int flag, Object oldValue, Object newValue) {
        super(shape, flag, oldValue, newValue);
    }

    @Override
    protected void applyValue(Object value) {
        TextInfo text = ((TextInfo) shape.getTextInfo());
        if (flag == 632) {
            text.setTextWrap((Boolean) value);
        } else if (flag == 633) {
            text.setTextAutoFit((Boolean) value);
        }
    }
}
