package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of a text box element: its paragraphs with their properties (Bullet, by index) and its
 * body properties, walked paragraph by paragraph by the text layout.
 */
public class ShapeTextBody {
    public final List<TextParagraph> paragraphs = new ArrayList<>();
    /** The properties of each paragraph, by index; a paragraph past its end has none. */
    public final List<Bullet> paragraphProperties = new ArrayList<>();
    public BodyProperties bodyProperties;
    /** The context the body is laid out in. */
    public RenderContext styleContext;
    /** The numbering scheme that numbered paragraphs without their own take. */
    public int autoNumberType;
    /** What the body belongs to (10 a drawing shape's text) and its place there (-1 none). */
    public int kind;
    public int index = -1;
    private int current;

    public ShapeTextBody() {
    }

    /** A body read from the element that the builder names: its paragraphs and properties. */
    public ShapeTextBody(int kind, int index, TextBodyBuilder builder) {
        this.kind = kind;
        this.index = index;
        if (builder.getElement() instanceof ShapeTextBody) {
            ShapeTextBody source = (ShapeTextBody) builder.getElement();
            paragraphs.addAll(source.paragraphs);
            paragraphProperties.addAll(source.paragraphProperties);
            bodyProperties = source.bodyProperties;
            autoNumberType = source.autoNumberType;
        }
    }

    public final boolean hasBodyProperties() {
        return bodyProperties != null;
    }

    public final BodyProperties getBodyProperties() {
        return bodyProperties;
    }

    /** The element the body is read from. */
    public final Object getElement() {
        return this;
    }

    /** The body's properties; a body without them reads as one with none given. */
    public final BodyProperties getTextProperties(boolean inherited) {
        return bodyProperties != null ? bodyProperties : new BodyProperties();
    }

    private static boolean blank(TextParagraph paragraph, boolean marksCount) {
        String text = paragraph.text == null ? "" : paragraph.text;
        return (marksCount ? text : text.replace("\r", "").replace("\n", "")).isEmpty();
    }

    /** No paragraph holds text; with marksCount, a paragraph mark counts as text. */
    public final boolean isEmpty(boolean marksCount) {
        for (TextParagraph paragraph : paragraphs) {
            if (!blank(paragraph, marksCount)) return false;
        }
        return true;
    }

    /** The paragraph at the index is there and holds no text. */
    public final boolean isBlankAt(int index, boolean marksCount) {
        return index >= 0 && index < paragraphs.size() && blank(paragraphs.get(index), marksCount);
    }

    /** Goes to the first paragraph; false when there is none. */
    public final boolean moveToFirst(int level, boolean visibleOnly) {
        current = 0;
        return !paragraphs.isEmpty();
    }

    /** Goes to the next paragraph; false past the last one. */
    public final boolean moveToNext(int level, boolean visibleOnly) {
        current++;
        return current < paragraphs.size();
    }

    /** The paragraph the walk is at. */
    public final TextParagraph getParagraph() {
        return paragraphs.get(current);
    }

    /** The properties of the paragraph the walk is at, null when it has none. */
    public final Styled getParagraphProperties(int level, boolean inherited) {
        return current < paragraphProperties.size() ? paragraphProperties.get(current) : null;
    }

    /** The text ends with a paragraph or line break. */
    public final boolean hasTrailingBreak() {
        if (paragraphs.isEmpty()) return false;
        String text = paragraphs.get(paragraphs.size() - 1).text;
        return text != null && (text.endsWith("\r") || text.endsWith("\n") || text.endsWith("\u000b"));
    }
}
