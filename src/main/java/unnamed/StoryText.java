package unnamed;

/**
 * The text of a story, read by character, and the positions in it that the items of its
 * sub-story (the comments) are anchored at.
 */
public class StoryText {
    private final CharSequence text;

    private final int[] anchors;

    public StoryText(CharSequence text) {
        this(text, new int[0]);
    }

    public StoryText(CharSequence text, int[] anchors) {
        this.text = text;
        this.anchors = anchors;
    }

    /** The position that the sub-story's item is anchored at. */
    public final int toPosition(int item) {
        return anchors[item];
    }

    public final char getChar(int index) {
        return text.charAt(index);
    }
}
