package unnamed;

/** Passes a received message on to the handler as an event of type 1026. */
public class EventForwardHandler {
    private final EventSender sender;

    public EventForwardHandler(EventSender sender) {
        this.sender = sender;
    }

    public void handle(ShareMessage message) {
        PlayEvent event = new PlayEvent();
        event.type = 1026;
        event.data = message;
        sender.send(event);
    }
}
