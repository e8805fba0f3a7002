package unnamed;

/**
 * The text of a story, read by character.
 */
public class StoryText {
    private final CharSequence text;

    public StoryText(CharSequence text) {
        this.text = text;
    }

    public final char getChar(int index) {
        return text.charAt(index);
    }
}
