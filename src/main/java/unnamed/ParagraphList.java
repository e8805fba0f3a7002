package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The paragraphs of a shape's text body as ParagraphBuilder builds them, with the text frame's
 * settings: columns, wrapping, insets (pixels), first-line indent, line spacing, padding, gap,
 * and the height and text length added so far.
 */
public class ParagraphList {
    private LayoutCallback callback;
    private int columns = 1;
    private boolean wrapText = true;
    private float leftMargin, rightMargin, topMargin, bottomMargin;
    private int firstLineIndent;
    private float lineSpacing;
    private float padding;
    private float gap;
    private float height;
    private int textLength;
    private List<TextParagraph> paragraphs = new ArrayList<TextParagraph>();

    public void setCallback(LayoutCallback callback) {
        this.callback = callback;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
    }

    public void setLeftMargin(float margin) {
        leftMargin = margin;
    }

    public void setRightMargin(float margin) {
        rightMargin = margin;
    }

    public void setTopMargin(float margin) {
        topMargin = margin;
    }

    public void setBottomMargin(float margin) {
        bottomMargin = margin;
    }

    public void setFirstLineIndent(int indent) {
        firstLineIndent = indent;
    }

    public void setLineSpacing(float spacing) {
        lineSpacing = spacing;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setGap(float gap) {
        this.gap = gap;
    }

    /** Adds a paragraph's height when the callback takes it. */
    public void addHeight(float paragraphHeight) {
        if (callback == null || callback.accept(paragraphHeight, false)) {
            height += paragraphHeight;
        }
    }

    /** How far down the list the paragraphs added so far reach. */
    public float getOffset() {
        return height;
    }

    public void addTextLength(int length) {
        textLength += length;
    }

    public void setParagraphs(List<TextParagraph> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public List<TextParagraph> getParagraphs() {
        return paragraphs;
    }

    /** Whether there is any text to draw. */
    public boolean hasContent() {
        return textLength > 0;
    }

    public boolean isWrapText() {
        return wrapText;
    }

    public int getColumns() {
        return columns;
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    public float getRightMargin() {
        return rightMargin;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public float getBottomMargin() {
        return bottomMargin;
    }
}
