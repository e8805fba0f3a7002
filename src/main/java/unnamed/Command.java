package unnamed;

/**
 * A change to a document that can be taken back: execute makes it, undo takes it back.
 */
public abstract class Command {
    public abstract void execute();

    public abstract void undo();
}
