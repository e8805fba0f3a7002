package unnamed;

import java.util.List;

/** A shape's text box as the text layout reads it: its paragraphs and its padding. */
public interface TextBoxAttributes {
    List<TextParagraph> getLines();

    float getPaddingLeft();

    float getPaddingTop();

    float getPaddingRight();

    float getPaddingBottom();

    /** False without paragraphs or with one paragraph that is empty or only its mark ("\r"). */
    default boolean hasText() {
        List<TextParagraph> lines = getLines();
        if (lines == null || lines.isEmpty()) return false;
        if (lines.size() > 1) return true;
        String text = lines.get(0).text;
        return text != null && !text.isEmpty() && !text.equals("\r");
    }
}
