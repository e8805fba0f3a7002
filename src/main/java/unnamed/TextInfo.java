package unnamed;

/**
 * The text of a shape and how it sits in the shape: wrapped to its width, and the shape fitted to
 * the text.
 */
public final class TextInfo implements TextBoxAttributes {
    private final StringBuilder text = new StringBuilder();
    private boolean textWrap = true;
    private boolean textAutoFit;

    public boolean hasText() {
        return text.length() > 0;
    }

    /** Its paragraphs, one a line of the text. */
    @Override
    public java.util.List<TextParagraph> getLines() {
        java.util.List<TextParagraph> lines = new java.util.ArrayList<>();
        for (String line : text.toString().split("\n", -1)) {
            TextParagraph paragraph = new TextParagraph();
            paragraph.text = paragraph.plainText = line;
            lines.add(paragraph);
        }
        return lines;
    }

    @Override
    public float getPaddingLeft() {
        return 0f;
    }

    @Override
    public float getPaddingTop() {
        return 0f;
    }

    @Override
    public float getPaddingRight() {
        return 0f;
    }

    @Override
    public float getPaddingBottom() {
        return 0f;
    }

    public void append(char ch) {
        text.append(ch);
    }

    public boolean isTextWrap() {
        return textWrap;
    }

    public void setTextWrap(boolean textWrap) {
        this.textWrap = textWrap;
    }

    public boolean isTextAutoFit() {
        return textAutoFit;
    }

    public void setTextAutoFit(boolean textAutoFit) {
        this.textAutoFit = textAutoFit;
    }
}
