/*
 * Undo and redo command for a shape's program state. It stores copies of the old and new states
 * and, on each apply, installs a further copy into the shape's program.
 */
package unnamed;

/**
 * An undoable change of the registers (adjust values) of a shape's outline program.
 */
public final class ProgramCommand extends PropertyCommand {
    public ProgramCommand(Element shape, int flag, ProgramState oldValue, ProgramState newValue) {
        super(shape, flag, copyOf(oldValue), copyOf(newValue));
    }

    /**
     * When cloning is not supported, the same object is shared instead of copied.
     */
    private static ProgramState copyOf(ProgramState state) {
        try {
            return state == null ? null : state.copy();
        } catch (CloneNotSupportedException e) {
            return state;
        }
    }

    @Override
    protected void applyValue(Object value) {
        GlyphData program = shape.getProgram();
        if (program != null && value != null) {
            // A fresh copy is made on every apply, so repeated undo and redo each start from the
            // stored object. Nothing happens when the shape has no program or the value is null.
            program.state = copyOf((ProgramState) value);
        }
    }
}
