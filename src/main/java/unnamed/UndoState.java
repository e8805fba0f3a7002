package unnamed;

/**
 * How the writer's undo stands while a selection gesture runs: held (locked) until the gesture's
 * end has settled, and whether the selection is being updated by a drag.
 */
public final class UndoState {
    public boolean locked;
    public boolean updating;

    /** The gesture's selection change is done with at once: undo is no longer held. */
    public void flush() {
        locked = false;
    }
}
