package unnamed;

/**
 * A command that lays a part of the document out again: redo and undo both make it once more,
 * since what it lays out is set by the commands around it.
 */
public abstract class UndoableCommand extends Command {
    public void redo() {
        execute();
    }

    @Override
    public void undo() {
        execute();
    }
}
