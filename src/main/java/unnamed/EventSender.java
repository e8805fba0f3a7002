package unnamed;

/** Hands share-play events to the registered handler. */
public class EventSender {
    private final PlayEventListener listener;

    public EventSender(PlayEventListener listener) {
        this.listener = listener;
    }

    public void send(PlayEvent event) {
        if (listener != null) {
            listener.excuteEvent(event);
        }
    }
}
