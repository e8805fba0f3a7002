package unnamed;

/**
 * The text of a shape and how it sits in the shape: wrapped to its width, and the shape fitted to
 * the text.
 */
public final class TextInfo {
    private final StringBuilder text = new StringBuilder();
    private boolean textWrap = true;
    private boolean textAutoFit;

    public boolean hasText() {
        return text.length() > 0;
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
