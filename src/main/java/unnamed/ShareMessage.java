package unnamed;

/** A share-play message; subclasses carry what their type needs. */
public class ShareMessage {
    private MessageType type;

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public MessageType getMessageType() {
        return type;
    }

    public void setMessageType(MessageType type) {
        this.type = type;
    }
}
