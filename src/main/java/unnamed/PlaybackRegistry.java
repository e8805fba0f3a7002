package unnamed;

import java.util.ArrayList;

/** Who hears the slides' players start while a show plays (the play, for its volume tip). */
public final class PlaybackRegistry {
    private static final PlaybackRegistry INSTANCE = new PlaybackRegistry();
    private final ArrayList<PlaybackListener> listeners = new ArrayList<PlaybackListener>();

    public interface PlaybackListener {
        /** A player of the slide (its sound or video) started through gate. */
        void onMediaStart(Gate gate);
    }

    public static PlaybackRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(PlaybackListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public synchronized void removeListener(PlaybackListener listener) {
        this.listeners.remove(listener);
    }

    public void notifyMediaStart(Gate gate) {
        ArrayList<PlaybackListener> copy;
        synchronized (this) {
            copy = new ArrayList<PlaybackListener>(this.listeners);
        }
        for (PlaybackListener listener : copy) {
            listener.onMediaStart(gate);
        }
    }
}
