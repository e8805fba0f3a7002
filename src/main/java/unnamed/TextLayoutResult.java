package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of one shape as it is laid out: its paragraphs (with their metrics and numbering), the
 * insets (points), anchor, wrap, text direction, autofit and columns of its body.
 */
public class TextLayoutResult implements TextBoxAttributes {
    private final List<TextParagraph> paragraphs = new ArrayList<>();
    private ParagraphMeasurer.ShapeAdapter source;
    private Fitter context;
    private boolean nonEmpty = true;
    private int autoNumberType;
    private boolean wordWrap = true;
    private float leftInset;
    private float topInset;
    private float rightInset;
    private float bottomInset;
    /** 0 top, 1 centre, 2 bottom. */
    private int anchor;
    private boolean anchorCenter;
    private int verticalType;
    private int autoFitType;
    private float fontScale = 1f;
    private int lineSpaceReduction;
    private int columnCount = 1;
    private int textLength;
    private int endMarker;
    private boolean upright;
    /** 1 when laid out in screen units and placed on the page. */
    public int layoutMode;
    /** 0 text overflowing the frame is drawn, 2 it is cut at the frame. */
    private int overflowMode;
    private boolean overflowClipped;
    private final LayoutIndex layoutIndex = new LayoutIndex();

    /** Takes the settings and (copied) paragraphs of another result. */
    public final void copyFrom(TextLayoutResult other) {
        paragraphs.clear();
        for (TextParagraph paragraph : other.paragraphs) paragraphs.add(new TextParagraph(paragraph));
        source = other.source;
        context = other.context;
        nonEmpty = other.nonEmpty;
        autoNumberType = other.autoNumberType;
        wordWrap = other.wordWrap;
        leftInset = other.leftInset;
        topInset = other.topInset;
        rightInset = other.rightInset;
        bottomInset = other.bottomInset;
        anchor = other.anchor;
        anchorCenter = other.anchorCenter;
        verticalType = other.verticalType;
        autoFitType = other.autoFitType;
        fontScale = other.fontScale;
        lineSpaceReduction = other.lineSpaceReduction;
        columnCount = other.columnCount;
        textLength = other.textLength;
        endMarker = other.endMarker;
        upright = other.upright;
        layoutMode = other.layoutMode;
        overflowMode = other.overflowMode;
        overflowClipped = other.overflowClipped;
    }

    /** The shape's text as written, its paragraphs one after another. */
    public final String getSourceText() {
        StringBuilder text = new StringBuilder();
        for (TextParagraph paragraph : paragraphs) text.append(paragraph.plainText.isEmpty() ? paragraph.text : paragraph.plainText);
        return text.toString();
    }

    /** Whether any paragraph has a character that shows. */
    public final boolean hasText() {
        for (TextParagraph paragraph : paragraphs) {
            String text = paragraph.overrideText != null ? paragraph.overrideText : paragraph.text;
            if (!text.trim().isEmpty()) return true;
        }
        return false;
    }

    public final int getOverflowMode() {
        return overflowMode;
    }

    public final void setOverflowMode(int mode) {
        this.overflowMode = mode;
    }

    public final boolean isOverflowClipped() {
        return overflowClipped;
    }

    public final void setOverflowClipped(boolean clipped) {
        this.overflowClipped = clipped;
    }

    public final LayoutIndex getLayoutIndex() {
        return layoutIndex;
    }

    /**
     * Where a paragraph's characters stand among the laid-out entries. Each entry is one paragraph,
     * broken into lines by the layout, so an offset stays in its paragraph's entry.
     */
    public final class LayoutIndex {
        public int getParagraphCount() {
            return paragraphs.size();
        }

        /** The first entry of a paragraph. */
        public int getLineStart(int paragraph) {
            return paragraph;
        }

        /** The entries of a paragraph: how many, and the first. */
        public LineSpan getLineInfo(int paragraph) {
            return new LineSpan(1, paragraph);
        }

        /** The entry and the character in it of a paragraph's offset. */
        public int[] getRange(int paragraph, int offset) {
            return new int[] {paragraph, offset};
        }

        /** The paragraph an entry belongs to. */
        public int getLineOf(int entry) {
            return entry;
        }
    }

    public static final class LineSpan {
        public final int number;
        public final int firstIndex;

        public LineSpan(int number, int firstIndex) {
            this.number = number;
            this.firstIndex = firstIndex;
        }
    }

    public final void setSource(ParagraphMeasurer.ShapeAdapter source) {
        this.source = source;
    }

    public final ParagraphMeasurer.ShapeAdapter getSource() {
        return source;
    }

    public final void setContext(Fitter context) {
        this.context = context;
    }

    public final Fitter getContext() {
        return context;
    }

    /** Whether a placeholder's text counts as text (it does on a slide). */
    public final void setNonEmpty(boolean nonEmpty) {
        this.nonEmpty = nonEmpty;
    }

    public final boolean isNonEmpty() {
        return nonEmpty;
    }

    public final void setAutoNumberType(int type) {
        this.autoNumberType = type;
    }

    public final int getAutoNumberType() {
        return autoNumberType;
    }

    public final void setWordWrap(boolean wrap) {
        this.wordWrap = wrap;
    }

    public final boolean isWordWrap() {
        return wordWrap;
    }

    public final void setLeftInset(float inset) {
        leftInset = inset;
    }

    public final void setTopInset(float inset) {
        topInset = inset;
    }

    public final void setRightInset(float inset) {
        rightInset = inset;
    }

    public final void setBottomInset(float inset) {
        bottomInset = inset;
    }

    public final void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public final int getAnchor() {
        return anchor;
    }

    public final void setAnchorCenter(boolean center) {
        this.anchorCenter = center;
    }

    public final boolean isAnchorCenter() {
        return anchorCenter;
    }

    public final void setVerticalType(int type) {
        this.verticalType = type;
    }

    public final boolean isVerticalText() {
        return verticalType != 0;
    }

    public final boolean isVertical() {
        return isVerticalText();
    }

    /** How far vertical text is turned: 270 degrees for right-to-left word art (6), else 90. */
    public final int getRotationDegrees() {
        return verticalType == 6 ? 270 : 90;
    }

    /** Word-art vertical text (3, and 6 right to left) stacks its letters upright. */
    public final int getRotationMode() {
        return verticalType == 3 || verticalType == 6 ? 1 : 0;
    }

    public final void setUpright(boolean upright) {
        this.upright = upright;
    }

    public final boolean isUpright() {
        return upright;
    }

    public final void setAutoFitType(int type) {
        this.autoFitType = type;
    }

    public final int getAutoFitType() {
        return autoFitType;
    }

    /** The share (100000 = 100 %) that a shrinking autofit scales the fonts by. */
    public final void setFontScale(float scale) {
        this.fontScale = scale / 100000f;
    }

    public final float getFontScale() {
        return fontScale;
    }

    public final void setLineSpaceReduction(int reduction) {
        this.lineSpaceReduction = reduction;
    }

    public final int getLineSpaceReduction() {
        return lineSpaceReduction;
    }

    public final void setColumnCount(int count) {
        this.columnCount = count;
    }

    public final int getColumnCount() {
        return columnCount;
    }

    public final void appendLength(int length) {
        textLength += length;
    }

    public final int getTextLength() {
        return textLength;
    }

    /** -1 when the text's one character is no paragraph mark. */
    public final void setEndMarker(int marker) {
        this.endMarker = marker;
    }

    public final int getEndMarker() {
        return endMarker;
    }

    /** Tabs stand every inch (72 points). */
    public final float getDefaultTabSize() {
        return 72f;
    }

    public final List<TextParagraph> getParagraphs() {
        return paragraphs;
    }

    @Override
    public List<TextParagraph> getLines() {
        return paragraphs;
    }

    @Override
    public float getPaddingLeft() {
        return leftInset;
    }

    @Override
    public float getPaddingTop() {
        return topInset;
    }

    @Override
    public float getPaddingRight() {
        return rightInset;
    }

    @Override
    public float getPaddingBottom() {
        return bottomInset;
    }

    /** The shape the text belongs to. */
    public final ParagraphMeasurer.ShapeAdapter getItemHolder() {
        return source;
    }

    public final float getLeftInset() {
        return leftInset;
    }

    public final float getTopInset() {
        return topInset;
    }

    public final float getRightInset() {
        return rightInset;
    }

    public final float getBottomInset() {
        return bottomInset;
    }

    /** Vertical text runs its lines across the box, so width and height swap. */
    public final boolean isRtl() {
        return isVerticalText();
    }

    /** The vertical text type; 0 lays the text out horizontally. */
    public final int getRotation() {
        return verticalType;
    }

    public final void setRotation(int type) {
        this.verticalType = type;
    }

    /** Where the text sits in the box: 0 top, 1 centre, 2 bottom. */
    public final int getAlignment() {
        return anchor;
    }
}
