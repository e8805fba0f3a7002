package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The editors' numbered events: each is counted in the statistics under its number, with its
 * value. Numbered messages also go to the parts that listen for them (the editor view's scroll,
 * 393220, to the selection handles).
 */
public final class Analytics2 {
    private static final SparseArray<List<MessageListener>> listeners = new SparseArray<>();

    public static void send(int eventId, Object value, Object extra) {
        AppContext.getStatistics().logEvent(Integer.toString(eventId), value == null ? null : value.toString());
    }

    /** Counts a named event of the editors. */
    public static void logEvent(int eventId, String name, Object value) {
        AppContext.getStatistics().logEvent(name);
    }

    public static void addListener(int what, MessageListener listener) {
        List<MessageListener> list = listeners.get(what);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(what, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static void setListenerEnabled(int what, MessageListener listener, boolean enabled) {
        if (enabled) {
            addListener(what, listener);
        } else if (listeners.get(what) != null) {
            listeners.get(what).remove(listener);
        }
    }

    /** Hands the message to its listeners until one takes it; true when one did. */
    public static boolean dispatch(int what, Object sender, Object[] args) {
        List<MessageListener> list = listeners.get(what);
        if (list != null) {
            for (MessageListener listener : new ArrayList<>(list)) {
                if (listener.onMessage(what, sender, args)) {
                    return true;
                }
            }
        }
        return false;
    }
}
