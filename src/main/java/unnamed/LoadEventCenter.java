/*
 * Holds one shared list of load listeners and fans each dispatched load type and mask out to every
 * registered listener, in registration order.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the file browser's load requests to the listeners registered for them.
 */
public final class LoadEventCenter {
    private static final LoadEventCenter INSTANCE = new LoadEventCenter();
    /**
     * A copy-on-write list lets a listener register or unregister during dispatch without breaking
     * the loop, which iterates a snapshot.
     */
    private final List<LoadEvents.LoadListener> listeners = new CopyOnWriteArrayList<>();

    public static LoadEventCenter getInstance() {
        return INSTANCE;
    }

    public void register(LoadEvents.LoadListener listener) {
        listeners.add(listener);
    }

    public void unregister(LoadEvents.LoadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only load is called here; loadAll, loadMore and dispose are not reached through this path.
     */
    public void dispatch(LoadEvents.LoadType loadType, int typeMask) {
        for (LoadEvents.LoadListener listener : listeners) {
            listener.load(loadType, typeMask);
        }
    }
}
