package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners which slide of a show shows now. */
public final class SlideIndexNotifier {
    private final CopyOnWriteArrayList<SlideIndexListener> listeners = new CopyOnWriteArrayList<SlideIndexListener>();

    public void addListener(SlideIndexListener listener) {
        this.listeners.add(listener);
    }

    void fire(int index) {
        for (SlideIndexListener listener : this.listeners) {
            listener.onIndexChanged(index);
        }
    }
}
