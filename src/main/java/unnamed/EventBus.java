package unnamed;

import java.util.ArrayList;

/** Tells its listeners that the open presentation's first slide is loaded and can be shown. */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final ArrayList<Listener> listeners = new ArrayList<Listener>();

    public interface Listener {
        void onEvent();
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Listener listener) {
        this.listeners.add(listener);
    }

    public void post() {
        ArrayList<Listener> copy;
        synchronized (this) {
            copy = new ArrayList<Listener>(this.listeners);
        }
        for (Listener listener : copy) {
            listener.onEvent();
        }
    }

    /** The window that registered them has closed. */
    public synchronized void clear() {
        this.listeners.clear();
    }
}
