/*
 * Posted 450 ms after a gesture ends; clears the locked flag on the host's undo state.
 */
package unnamed;

final class DelayedUnlockTask implements Runnable {
    final BaseSelectionHandler handler;

    DelayedUnlockTask(BaseSelectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.host.controller.getUndoState().locked = false;
    }
}
