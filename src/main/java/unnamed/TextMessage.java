package unnamed;

/** A message that carries a text, such as a JSON state of the writer's view. */
public class TextMessage extends ShareMessage {
    private String text;

    public TextMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
