package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Sends each received message to the handler registered for its type; others are dropped. */
public class MessageDispatcher {
    private final Map<MessageType, EventForwardHandler> handlers = new HashMap<>();

    public MessageDispatcher(EventSender sender, ShareSession session) {
    }

    public void register(MessageType type, EventForwardHandler handler) {
        handlers.put(type, handler);
    }

    public void dispatch(ShareMessage message) {
        EventForwardHandler handler = handlers.get(message.getType());
        if (handler != null) {
            handler.handle(message);
        }
    }
}
