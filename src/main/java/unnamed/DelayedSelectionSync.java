/*
 * Posted 300 ms after a gesture ends; runs SelectionPrefs.sync with the handler's current host.
 */
package unnamed;

final class DelayedSelectionSync implements Runnable {
	final BaseSelectionHandler handler;

    DelayedSelectionSync(BaseSelectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        SelectionPrefs.sync(handler.host);
    }
}
