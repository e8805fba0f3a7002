/*
 * Draws a node's laid-out text onto an Android Canvas and answers geometry questions about it:
 * character rectangles, the run under an offset, and the plain text of each paragraph. Every entry
 * point first asks LayerCache for the node's TextLayout2. On a miss it builds one with
 * TextLayouter from a rectangle divided by the DisplayUtils scale factors, and buildLayout stores
 * any non-null result back in the cache. The drawing methods scale and rotate the canvas, draw
 * paragraph marker spans through one static SpanDrawer, then draw the layout translated to the
 * rectangle's top-left corner. The instance field scaledRect is the shared working rectangle, so
 * its contents are whatever the most recent call left there.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class TextLayoutRenderer {
    /**
     * One SpanDrawer serves every instance. Each drawing loop calls setRenderRect on it before
     * drawing, because the rectangle is kept as state inside the drawer.
     */
    private static SpanDrawer sharedRenderer;
    /**
     * Built from the page given to the constructor. It supplies the selection state read by the
     * span loops and the layoutMode set before a layout is built.
     */
    private RenderContext renderContext;
    private TextLayouter layoutBuilder;
    /**
     * Working rectangle in unscaled units, overwritten by toScaledRect, drawText and
     * drawTextRange. toScaledRect returns this same object, so callers hold an alias that the next
     * call will change.
     */
    private RectF scaledRect;

    static {
        TextLayoutRenderer.sharedRenderer = new SpanDrawer();
    }

    public TextLayoutRenderer(final Page page) {
        this.layoutBuilder = new TextLayouter();
        this.renderContext = new RenderContext(page);
        this.scaledRect = new RectF();
    }

    // 0: the paragraph marker is not drawn, 1: it is drawn, 2: it is drawn with a collapsed selection at the paragraph start
    private static byte selectSpanMode(final TextParagraph paragraph, final int paragraphCount, final int selectionStart, final int selectionEnd, final boolean ignoreCount) {
        // Kind -1 means the paragraph has no marker, so the result is 0. Otherwise the result is 1
        // when the count shortcut applies, or when the override text is absent or not exactly one
        // character. With a one-character override, the result is 2 only for a collapsed selection
        // at the span start. Example: two paragraphs, override "x", span.start 5: a selection of
        // 5..5 gives 2, while 5..7 gives 0.
        if (-1 != paragraph.span.format.getKind()) {
            if ((1 >= paragraphCount && !ignoreCount) || paragraph.overrideText == null || paragraph.overrideText.length() != 1) {
                return 1;
            }
            if (selectionStart == selectionEnd && selectionStart == paragraph.span.start) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * attrs is cast to NodeAttributes for the cache key, so it must be one. fitPolicy may be null.
     * A null layout is returned as is and nothing is cached.
     */
    private TextLayout2 buildLayout(final RectF rectF, final Object attrs, final Fitter fitPolicy) {
        final TextLayout2 layoutText = this.layoutBuilder.layoutText(rectF, attrs, this.renderContext, fitPolicy);
        if (layoutText != null) {
            LayerCache.getInstance().put((NodeAttributes) attrs, layoutText);
        }
        return layoutText;
    }

    /**
     * Draws marker spans for the text of one table cell. The selection range is used only when the
     * anchor node has type 4 and content type 1, that content is a TableNode with the same owner
     * and local ids as node, and its active cell has kind 1 at this row and column. In every other
     * case the start stays -1, so no caret matches and mode 2 cannot occur. node must be a
     * TableNode for the cast to succeed.
     */
    public static void drawSelectionSpans(final Canvas canvas, final Object node, final int row, final int column, final RenderContext context, final TextLayoutResult result, final RectF rectF) {
        int selectionEnd = -1;
        final SelectionState selection = context.getState().selection;
        int selectionStart;
        if (selection.getRange() != null) {
            final NodeAttributes anchorNode = selection.getAnchor().getNode();
            if (anchorNode.type() == 4 && anchorNode.getContent().type() == 1) {
                final TableNode table = (TableNode) node;
                final TableNode anchorTable = (TableNode) anchorNode.getContent();
                if (table.getOwnerId() == anchorTable.getOwnerId() && table.getLocalId() == anchorTable.getLocalId()) {
                    final CellPosition cell = anchorTable.getActiveCell();
                    if (cell != null && cell.getKind() == 1 && cell.row == row && cell.column == column) {
                        final SelectionRange range = selection.getRange();
                        selectionStart = range.start;
                        selectionEnd = range.end;
                    }
                    else {
                        selectionStart = -1;
                    }
                }
                else {
                    selectionStart = -1;
                }
            }
            else {
                selectionStart = -1;
            }
        }
        else {
            selectionStart = -1;
        }
        // Only the rectangle passed in is used here, not the instance field, which is why this
        // method can be static.
        TextLayoutRenderer.sharedRenderer.setRenderRect(rectF);
        final int size = result.getParagraphs().size();
        for (int i = 0; i < size; ++i) {
            final TextParagraph textParagraph = result.getParagraphs().get(i);
            final NumberingFormat format = textParagraph.span.format;
            // ignoreCount is true, so a cell with a single paragraph still goes through the
            // override-text check instead of always getting mode 1.
            final byte spanMode = selectSpanMode(textParagraph, size, selectionStart, selectionEnd, true);
            if (spanMode != 0) {
                // Kinds 1 and 2 pass the mode to the drawer. Kind 3 uses the overload without a
                // mode. Any other kind draws nothing, even when the mode is non-zero.
                switch (format.getKind()) {
                    case 1: {
                        TextLayoutRenderer.sharedRenderer.drawSpan(canvas, format, result.getParagraphs().get(i).run.width, spanMode);
                        break;
                    }
                    case 2: {
                        TextLayoutRenderer.sharedRenderer.drawSpan(canvas, format, result.getParagraphs().get(i).run.width, spanMode);
                        break;
                    }
                    case 3: {
                        TextLayoutRenderer.sharedRenderer.drawSpan(canvas, format, result.getParagraphs().get(i).run.width);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Same span loop as drawSelectionSpans, but for a plain node: the selection counts only when
     * the anchor node's id equals this node's id. ignoreCount is false, so a result with one
     * paragraph always gets mode 1 when it has a marker.
     */
    private static void drawSelectionRange(final Canvas canvas, final Object node, final RenderContext context, final TextLayoutResult result, final RectF rectF) {
        final SelectionState selection = context.getState().selection;
        int selectionEnd;
        int selectionStart;
        if (selection.getRange() != null) {
            final NodeAttributes anchorNode = selection.getAnchor().getNode();
            if (node instanceof NodeAttributes) {
                final NodeAttributes current = (NodeAttributes) node;
                if (anchorNode.getId() == current.getId()) {
                    final SelectionRange range = selection.getRange();
                    final int start = range.start;
                    final int end = range.end;
                    final int textLength = result.getTextLength();
                    // characters present in the source but missing from the laid-out text
                    final int missing = range.source.getText().length() - textLength;
                    // A collapsed caret is shifted left by the missing count when it lies past
                    // that count. Example: source length 12, laid-out length 10, so missing is 2;
                    // a caret at 8 becomes 6, while a caret at 2 stays 2. Ranges that are not
                    // collapsed are kept as they are.
                    if (start == end && missing > 0 && end > missing) {
                        selectionStart = selectionEnd = end - missing;
                    }
                    else {
                        selectionStart = start;
                        selectionEnd = end;
                    }
                }
                else {
                    selectionEnd = -1;
                    selectionStart = -1;
                }
            }
            else {
                selectionEnd = -1;
                selectionStart = -1;
            }
        }
        else {
            selectionEnd = -1;
            selectionStart = -1;
        }
        TextLayoutRenderer.sharedRenderer.setRenderRect(rectF);
        final int size = result.getParagraphs().size();
        for (int i = 0; i < size; ++i) {
            final TextParagraph textParagraph = result.getParagraphs().get(i);
            final NumberingFormat format = textParagraph.span.format;
            final byte spanMode = selectSpanMode(textParagraph, size, selectionStart, selectionEnd, false);
            if (spanMode != 0) {
                switch (format.getKind()) {
                    case 1: {
                        TextLayoutRenderer.sharedRenderer.drawSpan(canvas, format, result.getParagraphs().get(i).run.width, spanMode);
                        break;
                    }
                    case 2: {
                        TextLayoutRenderer.sharedRenderer.drawSpan(canvas, format, result.getParagraphs().get(i).run.width, spanMode);
                        break;
                    }
                    case 3: {
                        TextLayoutRenderer.sharedRenderer.drawSpan(canvas, format, result.getParagraphs().get(i).run.width);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The layout draws in its own coordinates, so the canvas is translated to the rectangle's
     * top-left first. save and restore keep that translation from leaking into later drawing.
     */
    private static void drawLayoutAt(final Canvas canvas, final TextLayout2 textLayout2, final RectF rectF) {
        canvas.save();
        canvas.translate(rectF.left, rectF.top);
        textLayout2.draw(canvas);
        canvas.restore();
    }

    /**
     * Reads scaledRect, so callers must set it before calling this. Vertical text with a non-zero
     * rotation mode is turned 90 degrees less than the node angle around the rectangle centre. For
     * 90 and 270 it is then shifted by half the width-minus-height difference, in opposite
     * directions. Example: a 200x100 rectangle at 90 degrees shifts by -50.
     */
    private void applyRotation(final AnimatedNode animatedNode, final TextLayoutResult textLayoutResult, final Canvas canvas) {
        final float normalizeAngle = Utils.normalizeAngle(animatedNode.getProps().getTransform().getAngle());
        if (textLayoutResult.getRotationMode() != 0 && textLayoutResult.isVertical()) {
            canvas.rotate(normalizeAngle - 90.0f, this.scaledRect.centerX(), this.scaledRect.centerY());
            if (textLayoutResult.getRotationDegrees() == 90) {
                canvas.translate(-(this.scaledRect.width() - this.scaledRect.height()) / 2.0f, 0.0f);
            }
            if (textLayoutResult.getRotationDegrees() == 270) {
                canvas.translate((this.scaledRect.width() - this.scaledRect.height()) / 2.0f, 0.0f);
            }
            return;
        }
        canvas.rotate(normalizeAngle, this.scaledRect.centerX(), this.scaledRect.centerY());
    }

    /**
     * Divides each edge by its axis scale. Example: scaleX 2 turns left 100 into 50. The result is
     * the shared field, not a new rectangle.
     */
    private RectF toScaledRect(final RectF rectF) {
        final float scaleX = DisplayUtils.getScaleX();
        final float scaleY = DisplayUtils.getScaleY();
        this.scaledRect.left = rectF.left / scaleX;
        this.scaledRect.top = rectF.top / scaleY;
        this.scaledRect.right = rectF.right / scaleX;
        this.scaledRect.bottom = rectF.bottom / scaleY;
        return this.scaledRect;
    }

    /**
     * Offsets count from 1. A positive value is lowered by one, 0 means the start of the
     * paragraph, and -1 at the end means the whole end paragraph. A cache miss needs rectF to
     * build a layout; without it, or if the build fails, the result is null. The flags argument is
     * not read here.
     */
    public final List<RectF> getCharacterRects(final NodeAttributes node, final RectF rectF, final int startParagraph, int startOffset, int endParagraph, int endOffset, final byte flags) {
        final DisplayUtils instance = DisplayUtils.getInstance();
        final byte mode = instance.getMode();
        TextLayout2 textLayout2 = LayerCache.getInstance().get(node, true);
        if (textLayout2 == null) {
            if (rectF == null) {
                return null;
            }
            textLayout2 = this.buildLayout(this.toScaledRect(rectF), node, null);
            if (textLayout2 == null) {
                return null;
            }
        }
        final TextLayoutResult result = textLayout2.getResult();
        final TextLayoutResult.LayoutIndex layoutIndex = result.getLayoutIndex();
        // A negative or too-large end paragraph is clamped to the last one. Example: with 3
        // paragraphs, 7 becomes 2.
        if (endParagraph < 0 || endParagraph >= layoutIndex.getParagraphCount()) {
            endParagraph = layoutIndex.getParagraphCount() - 1;
        }
        boolean fromParagraphStart;
        // Example: startOffset 5 becomes 4, and the rectangles then do not start at the beginning
        // of the paragraph.
        if (startOffset > 0) {
            --startOffset;
            fromParagraphStart = false;
        }
        else {
            fromParagraphStart = true;
        }
        boolean includeEnd;
        // A positive end offset, or -1, includes the end position. 0 leaves it out.
        if (endOffset > 0) {
            --endOffset;
            includeEnd = true;
        }
        else {
            includeEnd = -1 == endOffset;
        }
        int lineStart;
        int startChar;
        // -1 starts at the paragraph's first line entry, at character 0. Otherwise getRange maps
        // the paragraph and offset to a line-entry index and a character index within that entry.
        if (-1 == startOffset) {
            lineStart = layoutIndex.getLineStart(startParagraph);
            startChar = 0;
        }
        else {
            final int[] range = layoutIndex.getRange(startParagraph, startOffset);
            lineStart = range[0];
            startChar = range[1];
        }
        int endIndex;
        int length;
        // The last entry of the end paragraph is its first entry plus its line count minus one.
        // Example: first entry 4 with 3 lines gives entry 6, and that entry's whole content length
        // is used.
        if (-1 == endOffset) {
            final int endLineStart = layoutIndex.getLineStart(endParagraph);
            endIndex = layoutIndex.getLineInfo(endParagraph).number + endLineStart - 1;
            length = result.getParagraphs().get(endIndex).content.length();
        }
        else {
            // The lookup uses endOffset minus one after the earlier decrement, so a caller value
            // of 6 looks up offset 4. The length is the found character index plus one. An
            // adjusted value of 0 looks up offset 0 with length 0.
            final int[] endRange = layoutIndex.getRange(endParagraph, (endOffset > 0) ? (endOffset - 1) : 0);
            endIndex = endRange[0];
            length = ((endOffset > 0) ? (endRange[1] + 1) : 0);
        }
        final List<RectF> rects = textLayout2.getRects(lineStart, startChar, endIndex, length, fromParagraphStart, includeEnd);
        final ArrayList<RectF> list = new ArrayList<RectF>();
        // Each rectangle is converted on both axes with the display mode read at the start, and
        // stored in a new RectF, so the list the layout returned is left unchanged.
        for (int i = 0; i < rects.size(); ++i) {
            final RectF rect = rects.get(i);
            final float left = instance.convertX((byte)2, rect.left, mode);
            final float top = instance.convertY((byte)2, rect.top, mode);
            final float right = instance.convertX((byte)2, rect.right, mode);
            final float bottom = instance.convertY((byte)2, rect.bottom, mode);
            list.add(new RectF(left, top, right, bottom));
        }
        return list;
    }

    /**
     * Uses the same offset rule as getCharacterRects: positive values are lowered by one, and -1
     * means the paragraph's first entry at character 0. Example: offset 3 looks up character 2. A
     * cache miss without rectF, or a failed build, returns null.
     */
    public final TextRun getCharacterBounds(final RectF rectF, final NodeAttributes node, final int paragraph, int offset) {
        TextLayout2 textLayout2 = LayerCache.getInstance().get(node, true);
        if (textLayout2 == null) {
            if (rectF == null) {
                return null;
            }
            textLayout2 = this.buildLayout(this.toScaledRect(rectF), node, null);
            if (textLayout2 == null) {
                return null;
            }
        }
        final List<TextParagraph> paragraphs = textLayout2.getResult().getParagraphs();
        final TextLayoutResult.LayoutIndex layoutIndex = textLayout2.getResult().getLayoutIndex();
        if (offset > 0) {
            --offset;
        }
        int lineStart;
        if (-1 == offset) {
            lineStart = layoutIndex.getLineStart(paragraph);
            offset = 0;
        }
        else {
            final int[] range = layoutIndex.getRange(paragraph, offset);
            lineStart = range[0];
            offset = range[1];
        }
        final TextParagraph textParagraph = paragraphs.get(lineStart);
        final TextRun run = textParagraph.run;
        // Run ranges are half-open, so a run covering 0..4 matches offsets 0 to 3. The main run is
        // checked first, then each sub-run in order; the first match wins, and null is returned
        // when none covers the offset.
        if (offset >= run.start && offset < run.end) {
            return run;
        }
        for (int i = 0; i < textParagraph.subRuns.size(); ++i) {
            final TextRun textRun = textParagraph.subRuns.get(i);
            if (offset >= textRun.start && offset < textRun.end) {
                return textRun;
            }
        }
        return null;
    }

    /**
     * Main draw path. Reusing a cached layout requires both bits of 0x82 to be set. Example: flags
     * 0x82 reuse it, while 0x02 alone does not. On a miss, bit 0x40 being clear asks for the text
     * to fit its region, and the PageFitter gets the view and text rectangles in unscaled units.
     */
    public final void drawText(final Canvas canvas, final RectF viewRect, final RectF textRect, final NodeAttributes node, final AnimatedNode animatedNode, final int flags) {
        final long startNanos = System.nanoTime();
        canvas.save();
        final float scaleX = DisplayUtils.getScaleX();
        final float scaleY = DisplayUtils.getScaleY();
        canvas.scale(scaleX, scaleY);
        this.scaledRect.left = textRect.left / scaleX;
        this.scaledRect.top = textRect.top / scaleY;
        this.scaledRect.right = textRect.right / scaleX;
        this.scaledRect.bottom = textRect.bottom / scaleY;
        final boolean reuseCached = (flags & 0x82) == 0x82;
        TextLayout2 layout = LayerCache.getInstance().get(node, reuseCached);
        if (layout == null) {
            final RenderContext renderContext = this.renderContext;
            final int layoutMode = animatedNode.getSettings().layoutMode;
            renderContext.layoutMode = layoutMode;
            final boolean fitInRegion = (flags & 0x40) == 0x0;
            final PageFitter fitter = new PageFitter();
            fitter.setViewSize(viewRect.left / scaleX, viewRect.top / scaleY, viewRect.right / scaleX, viewRect.bottom / scaleY);
            fitter.setStartSize(this.scaledRect.left, this.scaledRect.top, this.scaledRect.right, this.scaledRect.bottom);
            layout = this.layoutBuilder.layoutText(this.scaledRect, node, this.renderContext, fitInRegion, fitter);
            if (layout == null) {
                canvas.restore();
                return;
            }
            // Status 1 is cached only when fitting was requested. Any other status removes and
            // evicts the node's cache entry. The new layout is drawn in both cases.
            if (layout.getStatus() == 1) {
                if (fitInRegion) {
                    LayerCache.getInstance().put(node, layout);
                }
            }
            else {
                LayerCache.getInstance().remove(node);
                LayerCache.getInstance().evict(node);
            }
        }
        final TextLayoutResult result = layout.getResult();
        // Rotation is applied before both the spans and the text, so they turn together.
        this.applyRotation(animatedNode, result, canvas);
        if (result.hasText()) {
            // Marker spans are skipped when text is suppressed, but the layout itself is still
            // drawn.
            if (!RenderFlags.isTextSuppressed(flags)) {
                drawSelectionRange(canvas, node, this.renderContext, result, this.scaledRect);
            }
            drawLayoutAt(canvas, layout, this.scaledRect);
        }
        else if ((flags & 0x82) == 0x0 && (((flags & 0x2) == 0x0 && node.isPlaceholder())
                || ((flags & 0x80) == 0x0 && node.isHidden()) || animatedNode.isActive())) {
            // Reached only when neither bit 0x80 nor bit 0x02 is set and the node is a
            // placeholder, is hidden, or its animated node is active.
            final SelectionState selection = this.renderContext.getState().selection;
            NodeAttributes selectedNode;
            if (SelectionHelper.isSelectionActive(selection)) {
                selectedNode = selection.getSelectedNode();
            }
            else {
                selectedNode = null;
            }
            final int selectedId = (selectedNode != null) ? selectedNode.getId() : -1;
            final int id = node.getId();
            // When this node is the active selection, only its marker spans are drawn from the
            // original result, with no display text.
            if (selectedNode != null && selectedId == id) {
                drawSelectionRange(canvas, node, this.renderContext, result, this.scaledRect);
            }
            else {
                // lay out the node's display text in place of the empty content
                final String displayText = TextExtractor.getDisplayText(node, result.getSourceText());
                // The override text and run bounds are written into a TextLayoutResult filled from
                // result by copyFrom, not into result itself.
                final TextLayoutResult copy = new TextLayoutResult();
                copy.copyFrom(result);
                TextLayout2 displayLayout;
                // Needs non-empty display text and at least one paragraph. The first paragraph's
                // run is set to cover the whole text. Example: "Tap" gives a run of 0..3.
                if (displayText != null && displayText.length() != 0 && !copy.getParagraphs().isEmpty()) {
                    final TextParagraph first = copy.getParagraphs().get(0);
                    first.overrideText = displayText;
                    first.run.start = 0;
                    first.run.end = first.overrideText.length();
                    // Overflow mode 2, or a clipped overflow, is reset to 0 before laying the copy
                    // out at the rectangle's size.
                    if (copy.getOverflowMode() == 2 || copy.isOverflowClipped()) {
                        copy.setOverflowMode(0);
                    }
                    displayLayout = new PlainTextLayout();
                    displayLayout.performLayout(copy, this.scaledRect.width(), this.scaledRect.height(), true);
                }
                else {
                    displayLayout = null;
                }
                if (displayLayout != null) {
                    // Spans come from the copy, so selectSpanMode sees the new override text.
                    drawSelectionRange(canvas, node, this.renderContext, copy, this.scaledRect);
                    drawLayoutAt(canvas, displayLayout, this.scaledRect);
                }
            }
        }
        // Pairs with the save at the start. The early return after a failed build also restores
        // the canvas.
        canvas.restore();
        final long endNanos = System.nanoTime();
        // Nanoseconds are turned into milliseconds and added to a static total. Example: 2,500,000
        // ns adds 2.5.
        final float elapsedMillis = (endNanos - startNanos) / 1000000.0f;
        PerfStats.totalRenderTime += elapsedMillis;
        if (PerfStats.listener != null) {
            final PerfStats.Listener listener = PerfStats.listener;
        }
    }

    /**
     * Draws only part of the text, from the start position to the end position, using the same
     * one-based offset rule as getCharacterRects. It can record the computed range in
     * selectionHighlight and use it to recolour or rescale marker spans. A cache miss builds a
     * layout with a PageFitter that uses rectF for both the view and the start size.
     */
    public final void drawTextRange(final Canvas canvas, final RectF rectF, final Object node, final AnimatedNode animatedNode, final int startParagraph, int startOffset, int endParagraph, int endOffset, final SelectionHighlight selectionHighlight, final int flags) {
        canvas.save();
        final float scaleX = DisplayUtils.getScaleX();
        final float scaleY = DisplayUtils.getScaleY();
        canvas.scale(scaleX, scaleY);
        this.scaledRect.left = rectF.left / scaleX;
        this.scaledRect.top = rectF.top / scaleY;
        this.scaledRect.right = rectF.right / scaleX;
        this.scaledRect.bottom = rectF.bottom / scaleY;
        TextLayout2 textLayout2 = LayerCache.getInstance().get((NodeAttributes)node, true);
        if (textLayout2 == null) {
            final PageFitter fitter = new PageFitter();
            fitter.setViewSize(rectF.left / scaleX, rectF.top / scaleY, rectF.right / scaleX, rectF.bottom / scaleY);
            fitter.setStartSize(this.scaledRect.left, this.scaledRect.top, this.scaledRect.right, this.scaledRect.bottom);
            textLayout2 = this.buildLayout(this.scaledRect, node, fitter);
            if (textLayout2 == null) {
                canvas.restore();
                return;
            }
        }
        final TextLayoutResult result = textLayout2.getResult();
        // A missing or empty result draws nothing.
        if (result == null || result.getParagraphs().size() == 0) {
            canvas.restore();
            return;
        }
        final TextLayoutResult.LayoutIndex layoutIndex = result.getLayoutIndex();
        // A negative end paragraph means the range runs through the end of the last paragraph.
        if (endParagraph < 0) {
            endParagraph = layoutIndex.getParagraphCount() - 1;
            endOffset = -1;
        }
        // 0 and -1 both start at the beginning of the paragraph. Positive values and -1 include
        // the end position.
        final boolean fromParagraphStart = startOffset <= 0;
        if (startOffset > 0) {
            --startOffset;
        }
        final boolean includeEnd = endOffset > 0 || -1 == endOffset;
        if (endOffset > 0) {
            --endOffset;
        }
        int lineStart;
        int startChar;
        if (-1 == startOffset) {
            lineStart = layoutIndex.getLineStart(startParagraph);
            startChar = 0;
        }
        else {
            final int[] range = layoutIndex.getRange(startParagraph, startOffset);
            lineStart = range[0];
            startChar = range[1];
        }
        int endIndex;
        int length;
        if (-1 == endOffset) {
            final int endLineStart = layoutIndex.getLineStart(endParagraph);
            endIndex = layoutIndex.getLineInfo(endParagraph).number + endLineStart - 1;
            length = result.getParagraphs().get(endIndex).content.length();
        }
        else {
            final int[] endRange = layoutIndex.getRange(endParagraph, (endOffset > 0) ? (endOffset - 1) : 0);
            endIndex = endRange[0];
            if (endOffset > 0) {
                length = endRange[1] + 1;
            }
            else {
                length = 0;
            }
        }
        // The entry range and character bounds are stored before drawing. The highlight checks in
        // the loop below read them back.
        if (selectionHighlight != null) {
            selectionHighlight.firstParagraph = lineStart;
            selectionHighlight.lastParagraph = endIndex;
            selectionHighlight.startOffset = startChar;
            selectionHighlight.length = length;
        }
        this.applyRotation(animatedNode, result, canvas);
        // The first entry is skipped when the range starts partway into it, and the end entry is
        // added when the end is included. Example: lineStart 3, endIndex 5, start offset 4, end
        // offset 0 gives entries 4 up to 5, so only entry 4 is drawn.
        int firstDrawn = lineStart;
        if (!fromParagraphStart) {
            firstDrawn = lineStart + 1;
        }
        int drawEnd = endIndex;
        if (includeEnd) {
            drawEnd = endIndex + 1;
        }
        if (result.hasText()) {
            if (!RenderFlags.isTextSuppressed(flags)) {
                final RenderContext renderContext = this.renderContext;
                final RectF scaledRect = this.scaledRect;
                // An empty or negative span range skips the marker loop, but the text is still
                // drawn below.
                if (firstDrawn >= 0 && firstDrawn < drawEnd) {
                    final SelectionState selection = renderContext.getState().selection;
                    int selectionEnd;
                    int selectionStart;
                    if (selection.getRange() != null) {
                        final NodeAttributes anchorNode = selection.getAnchor().getNode();
                        if (node instanceof NodeAttributes && anchorNode.getId() == ((NodeAttributes)node).getId()) {
                            final SelectionRange selectionRange = selection.getRange();
                            final int start = selectionRange.start;
                            selectionEnd = selectionRange.end;
                            selectionStart = start;
                        }
                        else {
                            selectionEnd = -1;
                            selectionStart = -1;
                        }
                    }
                    else {
                        selectionEnd = -1;
                        selectionStart = -1;
                    }
                    TextLayoutRenderer.sharedRenderer.setRenderRect(scaledRect);
                    final int size = result.getParagraphs().size();
                    // The loop is also bounded by the paragraph count, in case drawEnd runs past
                    // the list.
                    for (int i = firstDrawn; i < drawEnd && i < size; ++i) {
                        final TextParagraph textParagraph = result.getParagraphs().get(i);
                        final NumberingFormat format = textParagraph.span.format;
                        final byte selectSpanMode = selectSpanMode(textParagraph, size, selectionStart, selectionEnd, false);
                        if (selectSpanMode != 0) {
                            // A marker is highlighted when its entry lies after the first entry
                            // through the last one, or is the first entry and the range starts at
                            // offset 0, and its format has a colour or scale. The format is
                            // changed in place: colour under flag 0x2, and scale multiplied under
                            // flag 0x1. A copy made beforehand is put back afterwards.
                            final boolean highlighted = selectionHighlight != null && (format.hasColor() || format.hasScale()) && ((i > selectionHighlight.firstParagraph && i <= selectionHighlight.lastParagraph) || (i == selectionHighlight.firstParagraph && selectionHighlight.startOffset == 0));
                            NumberingFormat savedFormat;
                            if (highlighted) {
                                savedFormat = new NumberingFormat(format);
                                if (format.hasColor() && (selectionHighlight.flags & 0x2) != 0x0) {
                                    format.setColor(selectionHighlight.color);
                                }
                                if (format.hasScale() && (selectionHighlight.flags & 0x1) != 0x0) {
                                    format.setScale(selectionHighlight.scale * format.getScale());
                                }
                            }
                            else {
                                savedFormat = null;
                            }
                            // Under flag 0x1 the width is scaled even when the format has no scale
                            // of its own. Example: width 40 with scale 1.5 gives 60.
                            float width = result.getParagraphs().get(i).run.width;
                            if (selectionHighlight != null && (selectionHighlight.flags & 0x1) != 0x0 && ((i > selectionHighlight.firstParagraph && i <= selectionHighlight.lastParagraph) || (i == selectionHighlight.firstParagraph && selectionHighlight.startOffset == 0))) {
                                width *= selectionHighlight.scale;
                            }
                            switch (format.getKind()) {
                                case 1: {
                                    TextLayoutRenderer.sharedRenderer.drawSpan(canvas, format, width, selectSpanMode);
                                    break;
                                }
                                case 2: {
                                    TextLayoutRenderer.sharedRenderer.drawSpan(canvas, format, width, selectSpanMode);
                                    break;
                                }
                                case 3: {
                                    TextLayoutRenderer.sharedRenderer.drawSpan(canvas, format, width);
                                    break;
                                }
                                default:
                                    break;
                            }
                            // Puts the saved copy back on the span, so the in-place colour and
                            // scale changes last only for this draw.
                            if (highlighted) {
                                textParagraph.span.format = savedFormat;
                            }
                        }
                    }
                }
            }
            // The text is drawn after the markers, in coordinates relative to the rectangle.
            // endIndex plus one is passed as the exclusive end entry.
            final RectF scaledRect = this.scaledRect;
            canvas.save();
            canvas.translate(scaledRect.left, scaledRect.top);
            textLayout2.drawRange(canvas, lineStart, endIndex + 1, startChar, length, selectionHighlight);
            canvas.restore();
        }
        // Pairs with the save at the start. Each early return restores the canvas as well.
        canvas.restore();
    }

    /**
     * Builds one string for each paragraph in the layout index by joining the content of its line
     * entries. The first entry puts in front a space when the kind is -1 and "B" otherwise.
     * Example: entries "ab" and "cd" with kind -1 give " abcd". scaledRect is updated before the
     * cache lookup, even on a hit.
     */
    public final String[] getTextCells(final RectF rectF, final Object node) {
        final RectF scaledRect = this.toScaledRect(rectF);
        TextLayout2 textLayout2 = LayerCache.getInstance().get((NodeAttributes)node, true);
        if (textLayout2 == null) {
            textLayout2 = this.buildLayout(scaledRect, node, null);
            if (textLayout2 == null) {
                return null;
            }
        }
        final TextLayoutResult result = textLayout2.getResult();
        final List<TextParagraph> paragraphs = result.getParagraphs();
        final TextLayoutResult.LayoutIndex layoutIndex = result.getLayoutIndex();
        final String[] cells = new String[layoutIndex.getParagraphCount()];
        for (int i = 0; i < paragraphs.size(); ++i) {
            final int lineOf = layoutIndex.getLineOf(i);
            final TextParagraph textParagraph = paragraphs.get(i);
            // The first entry of each paragraph sets the cell's starting text, so the entries
            // after it append to that text.
            if (i == layoutIndex.getLineInfo(lineOf).firstIndex) {
                String marker;
                if (textParagraph.span.format.getKind() == -1) {
                    marker = " ";
                }
                else {
                    marker = "B";
                }
                cells[lineOf] = marker;
            }
            cells[lineOf] = cells[lineOf] + textParagraph.content;
        }
        return cells;
    }

    public final void ensureLayout(final Object node) {
        // Builds a layout only on a cache miss, using scaledRect as the last call left it.
        // buildLayout caches the result on success.
        if (LayerCache.getInstance().get((NodeAttributes)node, true) != null) {
            return;
        }
        this.buildLayout(this.scaledRect, node, null);
    }

    public final void releaseLayout(final Object node) {
        // Fetches the node's layout, building one if needed, and calls release on it. The layout
        // is not removed from LayerCache here, and nothing is done when the build fails.
        TextLayout2 textLayout2 = LayerCache.getInstance().get((NodeAttributes)node, true);
        if (textLayout2 == null) {
            textLayout2 = this.buildLayout(this.scaledRect, node, null);
            if (textLayout2 == null) {
                return;
            }
        }
        textLayout2.release();
    }
}
