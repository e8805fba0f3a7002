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
}
