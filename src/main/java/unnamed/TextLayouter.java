/*
 * Fills a text layout from a shape's text body and measures it into a PlainTextLayout. layoutText
 * adapts the source and copies wrap, anchor, inset, autofit and column settings from the body
 * properties. It then walks every paragraph of the body, building each one through the
 * ParagraphMeasurer and attaching spacing, alignment and numbering. Afterwards it sets the upright
 * flag for vertical text on a node and runs the layout against the bounds' size; in one layout
 * mode it also shifts the shape's text bounds. The measurer is a field, so its theme state carries
 * across calls.
 */
package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a TextLayoutResult from a slide or drawing shape and returns a laid-out PlainTextLayout; the last
 * layout built stays in the public layout field.
 */
public final class TextLayouter {
    public TextLayoutResult layout;
    /**
     * Measures paragraphs and converts EMU values; its theme state is updated only when a style
     * carries a theme.
     */
    private ParagraphMeasurer textMeasurer;

    public TextLayouter() {
        this.textMeasurer = new ParagraphMeasurer();
    }

    /**
     * Returns false when the node itself, or any ancestor that applies rotation, is turned 270
     * degrees; the node's own rotation counts even without that flag. The quotient is truncated,
     * so 16200000 and 16230000 both read as 270.
     */
    private static boolean hasNoRotatedAncestor(NodeAttributes node) {
        // rotation is stored in 1/60000 degree units
        if ((int) (node.getTransform().getRotation() / 60000.0f) == 270) {
            return false;
        }

        // Collects the whole parent chain first, nearest parent first, and then scans it in that
        // order.
        List ancestors = new ArrayList();
        while (node.getParent() != null) {
            node = node.getParent();
            ancestors.add(node);
        }

        for (int i = 0, size = ancestors.size(); i < size; i++) {
            NodeAttributes ancestor = (NodeAttributes) ancestors.get(i);
            if (ancestor.appliesRotation() && (int) (ancestor.getTransform().getRotation() / 60000.0f) == 270) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns null for a null layout or one with no paragraphs; otherwise lays it out to the
     * bounds' width and height with the refresh flag set.
     */
    public static PlainTextLayout createDrawable(RectF bounds, TextLayoutResult layout) {
        PlainTextLayout drawable = null;
        if (layout != null && !layout.getParagraphs().isEmpty()) {
            drawable = new PlainTextLayout();
            drawable.performLayout(layout, bounds.width(), bounds.height(), true);
        }
        return drawable;
    }

    /**
     * Same as the full overload with refreshDisplay set to true.
     */
    public final PlainTextLayout layoutText(RectF bounds, Object source, RenderContext style, Fitter context) {
        return layoutText(bounds, source, style, true, context);
    }

    /**
     * Returns null when no paragraph was added. That happens for a null source, a node without
     * text, and a source that is neither NodeAttributes nor DrawingShape. style must be non-null
     * whenever source is, because its theme is read.
     */
    public final PlainTextLayout layoutText(RectF bounds, Object source, RenderContext style, boolean refreshDisplay, Fitter context) {
        TextLayoutResult newLayout = TextLayoutFactory.INSTANCE.obtain();
        ShapeTextBody textBody = null;
        if (source != null) {
            if (style.theme != null) {
                this.textMeasurer.themeState.apply(style.theme);
            }
            if (source instanceof NodeAttributes) {
                // Only node sources are adapted for the measurer; drawing shapes get no source set
                // here.
                newLayout.setSource(textMeasurer.new ShapeAdapter((NodeAttributes) source));
            }
            if (source == null) {
                textBody = null;
            } else {
                if (source instanceof NodeAttributes) {
                    NodeAttributes node = (NodeAttributes) source;
                    if (node.hasText()) {
                        textBody = node.getTextBody();
                        // The non-empty flag is set only for slide types other than 0. A body that
                        // is blank at index outlineLevel - 1 counts as empty even if it has text
                        // elsewhere; for example, outlineLevel 1 checks level 0.
                        if (node.getSlide().type() != 0) {
                            boolean notEmpty = !textBody.isEmpty(false);
                            newLayout.setNonEmpty(textBody.isBlankAt(style.outlineLevel - 1, false) ? false : notEmpty);
                        }
                    }
                } else if (source instanceof DrawingShape) {
                    DrawingShape node = (DrawingShape) source;
                    TextBodyBuilder builder = new TextBodyBuilder();
                    builder.setElement(node.textBody.getElement());
                    // A drawing shape's text is read through a new ShapeTextBody built on its body's
                    // element.
                    textBody = new ShapeTextBody(10, -1, builder);
                }
                if (textBody != null) {
                    // Both kinds of body get the caller's style as their style context.
                    textBody.styleContext = style;
                }
            }
            // A source of any other type leaves textBody null, so the layout stays empty and null is
            // returned.
            if (textBody != null) {
                int autoNumberType = textBody.autoNumberType;
                int numberingType = 1;
                // Values 0 to 15 pass through unchanged and anything else becomes 1, so 20 gives
                // 1. Only this mapped value is stored on the layout; createParagraph and
                // resolveNumberingType still receive the raw autoNumberType.
                switch (autoNumberType) {
                    case 0: {
                        numberingType = 0;
                        break;
                    }
                    case 1: {
                        numberingType = 1;
                        break;
                    }
                    case 2: {
                        numberingType = 2;
                        break;
                    }
                    case 3: {
                        numberingType = 3;
                        break;
                    }
                    case 4: {
                        numberingType = 4;
                        break;
                    }
                    case 5: {
                        numberingType = 5;
                        break;
                    }
                    case 6: {
                        numberingType = 6;
                        break;
                    }
                    case 7: {
                        numberingType = 7;
                        break;
                    }
                    case 8: {
                        numberingType = 8;
                        break;
                    }
                    case 9: {
                        numberingType = 9;
                        break;
                    }
                    case 10: {
                        numberingType = 10;
                        break;
                    }
                    case 11: {
                        numberingType = 11;
                        break;
                    }
                    case 12: {
                        numberingType = 12;
                        break;
                    }
                    case 13: {
                        numberingType = 13;
                        break;
                    }
                    case 14: {
                        numberingType = 14;
                        break;
                    }
                    case 15: {
                        numberingType = 15;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                newLayout.setAutoNumberType(numberingType);
                if (textBody != null && newLayout != null) {
                    // Body properties are read for every source. For drawing shapes they still
                    // decide wrap, autofit and columns, while anchor and insets come from the
                    // shape's own element.
                    BodyProperties bodyProps = textBody.getTextProperties(true);
                    // Wrap is turned off only when a wrap mode is present and equals 0; otherwise
                    // the layout's default stays.
                    if (bodyProps.hasWrapMode() && bodyProps.getWrapMode() == 0) {
                        newLayout.setWordWrap(false);
                    }
                    // default insets, given in EMU
                    float measurePt = this.textMeasurer.fromEmu(91440.0f);
                    newLayout.setLeftInset(measurePt);
                    newLayout.setRightInset(measurePt);
                    measurePt = this.textMeasurer.fromEmu(45720.0f);
                    newLayout.setTopInset(measurePt);
                    newLayout.setBottomInset(measurePt);
                    if (source != null && source instanceof DrawingShape) {
                        DrawingShape node = (DrawingShape) source;
                        // If the element has no body properties, the drawing shape keeps the
                        // default insets and gets no anchor or vertical type.
                        BodyPropertiesReader reader = BodyPropertiesReader.read(node.getElement());
                        if (reader.hasBodyProperties()) {
                            BodyProperties props = reader.getBodyProperties();
                            if (props.hasAnchor()) {
                                newLayout.setAnchor(props.getAnchor());
                            }
                            if (props.hasAnchorCenter() && props.isAnchorCenter()) {
                                newLayout.setAnchorCenter(true);
                            }
                            if (props.hasVerticalType()) {
                                newLayout.setVerticalType(props.getVerticalType());
                            }
                            if (props.hasLeftInset()) {
                                newLayout.setLeftInset(this.textMeasurer.fromEmu(props.getLeftInset()));
                            }
                            if (props.hasRightInset()) {
                                newLayout.setRightInset(this.textMeasurer.fromEmu(props.getRightInset()));
                            }
                            if (props.hasTopInset()) {
                                newLayout.setTopInset(this.textMeasurer.fromEmu(props.getTopInset()));
                            }
                            if (props.hasBottomInset()) {
                                newLayout.setBottomInset(this.textMeasurer.fromEmu(props.getBottomInset()));
                            }
                        }
                    } else {
                        if (bodyProps.hasAnchor()) {
                            newLayout.setAnchor(bodyProps.getAnchor());
                        }
                        if (bodyProps.hasAnchorCenter() && bodyProps.isAnchorCenter()) {
                            newLayout.setAnchorCenter(true);
                        }
                        if (bodyProps.hasVerticalType()) {
                            newLayout.setVerticalType(bodyProps.getVerticalType());
                        }
                        if (bodyProps.hasLeftInset()) {
                            newLayout.setLeftInset(this.textMeasurer.fromEmu(bodyProps.getLeftInset()));
                        }
                        if (bodyProps.hasRightInset()) {
                            newLayout.setRightInset(this.textMeasurer.fromEmu(bodyProps.getRightInset()));
                        }
                        if (bodyProps.hasTopInset()) {
                            newLayout.setTopInset(this.textMeasurer.fromEmu(bodyProps.getTopInset()));
                        }
                        if (bodyProps.hasBottomInset()) {
                            newLayout.setBottomInset(this.textMeasurer.fromEmu(bodyProps.getBottomInset()));
                        }
                    }
                    // The font scale is taken only for autofit type 1, while a line space
                    // reduction is taken for any type that supplies one.
                    if (bodyProps.hasAutoFit()) {
                        ElementContent autoFit = bodyProps.getAutoFit();
                        newLayout.setAutoFitType(autoFit.type());
                        if (1 == newLayout.getAutoFitType() && autoFit.hasFontScale()) {
                            newLayout.setFontScale((float) autoFit.getFontScale());
                        }
                        if (autoFit.hasLineSpaceReduction()) {
                            newLayout.setLineSpaceReduction(autoFit.getLineSpaceReduction());
                        }
                    }
                    if (bodyProps.hasColumns()) {
                        newLayout.setColumnCount(bodyProps.getColumns().getCount());
                    }
                }
                // The slide show used for numbering comes from the node's slide or, for other
                // sources, from the style, which may yield null.
                SlideShow ppt;
                if (source != null && source instanceof NodeAttributes) {
                    ppt = ((NodeAttributes) source).getSlide().getSlideShow();
                } else {
                    ppt = style != null ? style.getSlideShow() : null;
                }
                // Holds one context for each paragraph processed so far, the current one included.
                // applyNumbering receives the whole list, with each entry's index, level and empty
                // flag.
                List<ParagraphMeasurer.BulletContext> infoList = new ArrayList<>();
                int index = 0;
                textBody.moveToFirst(0, false);
                // This is a do-while, so at least one paragraph is built after moveToFirst, and
                // the loop continues while moveToNext returns true.
                do {
                    TextParagraph paragraphInfo = this.textMeasurer.createParagraph(newLayout, textBody, autoNumberType, style);
                    newLayout.appendLength(paragraphInfo.getLength());
                    ParagraphMeasurer.BulletContext contextInfo = new ParagraphMeasurer.BulletContext();
                    contextInfo.index = index;
                    infoList.add(contextInfo);
                    LineMetrics metrics = paragraphInfo.metrics;
                    // Paragraph properties come back as Styled and are treated as a Bullet. When
                    // they are null, the paragraph's metrics keep whatever createParagraph gave
                    // them.
                    Styled styled = textBody.getParagraphProperties(0, true);
                    if (styled != null) {
                        Bullet bullet = (Bullet) styled;
                        contextInfo.level = bullet.getLevel();
                        int alignment = 0;
                        // Maps 0 to 4 onto 1, 2, 3, 5 and 7, so 3 gives 5; any other alignment
                        // becomes 0.
                        switch (bullet.getAlignment()) {
                            case 0: {
                                alignment = 1;
                                break;
                            }
                            case 1: {
                                alignment = 2;
                                break;
                            }
                            case 2: {
                                alignment = 3;
                                break;
                            }
                            case 3: {
                                alignment = 5;
                                break;
                            }
                            case 4: {
                                alignment = 7;
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        metrics.alignment = (short) alignment;
                        if (bullet.hasIndent()) {
                            // The indent and left margin are converted from EMU and truncated to
                            // short.
                            metrics.indent = (short) this.textMeasurer.fromEmu(bullet.getIndent());
                        }
                        if (bullet.hasMarginLeft()) {
                            metrics.marginLeft = (short) this.textMeasurer.fromEmu(bullet.getMarginLeft());
                        }
                        if (bullet.hasSpaceBefore()) {
                            metrics.spaceBefore = this.textMeasurer.toSpacing(bullet.getSpaceBefore(), paragraphInfo);
                        }
                        if (bullet.hasSpaceAfter()) {
                            metrics.spaceAfter = this.textMeasurer.toSpacing(bullet.getSpaceAfter(), paragraphInfo);
                        }
                        if (bullet.hasLineSpacing()) {
                            // Percent wins over points, and the other form is zeroed so only one
                            // kind of spacing is in effect.
                            if (bullet.getLineSpacing().hasPercent()) {
                                metrics.lineSpacingPoints = 0.0;
                                metrics.lineSpacingPercent = bullet.getLineSpacing().getPercent();
                            } else if (bullet.getLineSpacing().hasPoints()) {
                                metrics.lineSpacingPercent = 0.0;
                                metrics.lineSpacingPoints = this.textMeasurer.toLineSpacingPoints(bullet.getLineSpacing().getPoints());
                            }
                        }
                        metrics.defaultTabSize = newLayout.getDefaultTabSize();
                        // A paragraph whose text is at most one character long counts as empty.
                        contextInfo.empty = (paragraphInfo.text.length() <= 1);
                        final NumberingFormat numbering = new NumberingFormat();
                        int bulletType = ParagraphMeasurer.resolveNumberingType(bullet, autoNumberType);
                        numbering.setType(bulletType);
                        // A type of -1 leaves the format with only its type set and skips every
                        // styling call and setVisible.
                        if (-1 != bulletType) {
                            ParagraphMeasurer.applyNumbering(numbering, bullet, infoList, ppt);
                            ParagraphMeasurer.applyBulletStyle(bullet, numbering, autoNumberType, style);
                            this.textMeasurer.applyBulletColor(bullet, numbering);
                            this.textMeasurer.applyBulletFont(bullet, numbering);
                            // Type 1 gets its bullet text formatted from the scheme and the start
                            // value.
                            if (1 == bulletType) {
                                numbering.setBulletText(NumberingText.format(numbering.getScheme(), numbering.getStartAt()));
                            }
                            numbering.setVisible(true);
                        }
                        metrics.numbering = numbering;
                    }
                    final TextRun runInfo = paragraphInfo.firstRun;
                    // For numbering types other than -1 and 3, each of color, font and size that
                    // the numbering inherits is copied from the first run.
                    if (runInfo != null && metrics.numbering.getType() != -1 && metrics.numbering.getType() != 3) {
                        if (metrics.numbering.inheritsColor()) {
                            metrics.numbering.setColor(runInfo.color);
                        }
                        if (metrics.numbering.inheritsFont()) {
                            metrics.numbering.setFontName(runInfo.fontName);
                        }
                        if (metrics.numbering.inheritsSize()) {
                            metrics.numbering.setSize(runInfo.fontSize);
                        }
                    }
                    metrics.numbering.update();
                    paragraphInfo.resolved = true;
                    paragraphInfo.firstRun = runInfo;
                    paragraphInfo.metrics = metrics;
                    // The paragraph's start and its metrics' start both come from the first run.
                    paragraphInfo.metrics.start = runInfo.start;
                    ParagraphMeasurer.setParagraphStart(paragraphInfo, runInfo.start);
                    newLayout.getParagraphs().add(paragraphInfo);
                    // Checked after every paragraph against the running total length: while that
                    // total is exactly 1 and the body has no trailing break, the end marker is set
                    // to -1.
                    if (newLayout.getTextLength() == 1 && !textBody.hasTrailingBreak()) {
                        newLayout.setEndMarker(-1);
                    }
                    ++index;
                } while (textBody.moveToNext(0, false));
            }
        }
        // Stored even when it has no paragraphs and null is returned.
        this.layout = newLayout;
        PlainTextLayout textLayout;
        if (this.layout.getParagraphs().size() == 0) {
            textLayout = null;
        }
        else {
            // For vertical text on a node, any non-zero rotation mode makes the text upright.
            // Otherwise it is upright only when neither the node nor a rotating ancestor is turned
            // 270 degrees.
            if (this.layout.isVerticalText() && source instanceof NodeAttributes) {
                if (this.layout.getRotationMode() != 0) {
                    this.layout.setUpright(true);
                }
                else {
                    this.layout.setUpright(hasNoRotatedAncestor((NodeAttributes) source));
                }
            }
            this.layout.setContext(context);
            textLayout = new PlainTextLayout();
            textLayout.performLayout(this.layout, bounds.width(), bounds.height(), refreshDisplay);
            // In mode 1, the node's text bounds, if present, are shifted in place by the layout
            // bounds' left and top, converted through the screen unit converter against document
            // units.
            if (textLayout.getMode() == 1 && source instanceof NodeAttributes) {
                final RectF textBounds = ((NodeAttributes) source).getTextBounds();
                if (textBounds != null) {
                    final DisplayUtils screenUnits = DisplayUtils.getScreenUnits();
                    final DisplayUtils documentUnits = DisplayUtils.getDocumentUnits();
                    textBounds.offset(screenUnits.convertX(documentUnits, bounds.left), screenUnits.convertY(documentUnits, bounds.top));
                }
            }
        }
        return textLayout;
    }

}
