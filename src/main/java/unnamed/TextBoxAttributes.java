package unnamed;

import java.util.List;

/** A shape's text box as the text layout reads it: its paragraphs and its padding. */
public interface TextBoxAttributes {
    List<TextParagraph> getLines();

    float getPaddingLeft();

    float getPaddingTop();

    float getPaddingRight();

    float getPaddingBottom();
}
