package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The spreadsheet window's events: parts register for an event and hear each dispatch of it. */
public final class ObjectManager {
    public enum ObjectEvent {
        Edit_mode_start,
        Edit_mode_end,
        /** A picture is put on the active sheet: its type (0) and the path of its file. */
        Object_adding
    }

    public interface Listener {
        void onEvent(Object[] args);
    }

    private static final ObjectManager INSTANCE = new ObjectManager();
    private final Map<ObjectEvent, List<Listener>> listeners = new EnumMap<ObjectEvent, List<Listener>>(ObjectEvent.class);

    public static ObjectManager getInstance() {
        return INSTANCE;
    }

    public void register(ObjectEvent event, Listener listener) {
        List<Listener> list = listeners.get(event);
        if (list == null) {
            list = new ArrayList<Listener>();
            listeners.put(event, list);
        }
        list.add(listener);
    }

    public void unregister(ObjectEvent event, Listener listener) {
        List<Listener> list = listeners.get(event);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void dispatch(ObjectEvent event, Object... args) {
        List<Listener> list = listeners.get(event);
        if (list != null) {
            for (Listener l : new ArrayList<Listener>(list)) {
                l.onEvent(args);
            }
        }
    }
}
