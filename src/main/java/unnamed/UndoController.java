/*
 * Reports whether an undo or a redo step is currently available.
 */
package unnamed;

public interface UndoController {
    boolean canUndo();

    boolean canRedo();
}
