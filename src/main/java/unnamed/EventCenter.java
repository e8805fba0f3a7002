package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/** Events of the presentation window that its parts tell one another, by type. */
public final class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();
    private final EnumMap<EventType, List<EventListener>> listeners = new EnumMap<>(EventType.class);

    public enum EventType {
        OnActivityResume, OnOrientationChanged180, Enter_play_scend_fullscreen_dialog, OnEnterAnyPlayMode,
        /** The play notes panel moved: its shown height in pixels. */
        PlayNote_interpolatedtime_change,
        /** Share play: ask whether to end the share; the window's turns and pauses. */
        Shareplay_confirmExit, OnOrientationChanged, OnActivityPause
    }

    public interface EventListener {
        void onEvent(Object[] args);
    }

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public final synchronized void register(EventType type, EventListener listener) {
        List<EventListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public final synchronized void unregister(EventType type, EventListener listener) {
        List<EventListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Tells the type's listeners, in the order they registered; one may unregister while told. */
    public final void dispatch(EventType type, Object... args) {
        List<EventListener> list;
        synchronized (this) {
            list = listeners.get(type);
            if (list == null) {
                return;
            }
            list = new ArrayList<>(list);
        }
        for (EventListener listener : list) {
            listener.onEvent(args);
        }
    }
}
