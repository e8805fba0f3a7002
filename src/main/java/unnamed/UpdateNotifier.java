/*
 * A single shared notifier that calls update on every listener added and not yet removed, in the
 * order they were added.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners that what they show should be brought up to date.
 */
public final class UpdateNotifier {
    private static final UpdateNotifier INSTANCE = new UpdateNotifier();
    /**
     * Copy-on-write lets listeners add or remove listeners during notifyUpdate without a
     * ConcurrentModificationException; a listener added twice is called twice.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void update();
    }

    public static UpdateNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyUpdate() {
        for (Listener listener : listeners) {
            listener.update();
        }
    }
}
