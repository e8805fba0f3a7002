/*
 * Renders a document view onto an Android Canvas through several public entry points: full pages,
 * scaled regions, a magnifier, single items and their balloons, embedded objects, highlighted
 * layers and a styled text sample. Most entry points wrap their work between beginDraw and
 * endDraw. beginDraw stores the zoom, rebuilds the layout, picks the text renderer, draws the
 * background and overlay, and scales the canvas. endDraw undoes the scaling and clears per-pass
 * state. Subclasses supply buildLayout, applyZoom and drawContent, which receive the shared
 * context and drawState. Pooled rects, cursors and node renderers are obtained per call and
 * recycled, and dispose releases the context and, for an owning renderer, the static pools.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;

import cn.norvavio.core.runtime.Platform;

/**
 * Abstract base class providing high-level rendering operations for Writer
 * document canvases. Subclasses implement the content drawing, layout
 * building and zoom handling. Manages the rendering context, layout drawing
 * and overlay compositing, and provides an API for drawing pages, regions,
 * magnifiers, balloons, and various document elements.
 */
public abstract class CanvasRenderer {

    static final String TAG = null;

    /** Rendering context containing all shared state and resources. */
    protected RenderContext context;
    /** Document view being rendered. */
    protected Document2 view;
    /** Whether this renderer traces its first draw and clears the shared pools on dispose. */
    protected final boolean ownsPlatform;
    /** Draws the layout background. */
    protected final LayoutDrawer layoutDrawer;
    /** Overlay canvas drawn over the page. */
    protected OverlayLayer overlay;
    /** Draws balloon-shaped annotations. Created lazily. */
    private BalloonRenderer balloonRenderer;
    /** Shared draw state for the current rendering pass. */
    protected final DrawState drawState;
    /** Horizontal offset for the view in canvas space. */
    protected int viewOffsetX;
    /** Vertical offset for the view in canvas space. */
    protected int viewOffsetY;
    /**
     * Set after the first traced draw, so PerfTracer runs around only one draw per renderer, and
     * only when ownsPlatform is true.
     */
    private boolean perfStarted = false;

    /**
     * A renderer built this way never traces its first draw, and dispose leaves the shared static
     * pools alone.
     */
    public CanvasRenderer() {
        this(false);
    }

    /**
     * layoutDrawer and drawState are created once here and reused by every drawing pass for the
     * renderer's lifetime.
     */
    public CanvasRenderer(boolean ownsPlatform) {
        this.ownsPlatform = ownsPlatform;
        this.layoutDrawer = new LayoutDrawer();
        this.drawState = new DrawState();
    }

    /**
     * Begins the drawing pass: prepares zoom, draw state, layout, viewport
     * transform, canvas scale, layout drawing, overlay begin, and canvas
     * prepare. Returns a save count for {@link #endDraw}.
     */
    private int beginDraw(DrawState.DrawMode drawMode, Canvas canvas, Rect viewportBounds, float zoom) {
        // The zoom is stored on the context before the layout is rebuilt and before applyZoom
        // runs, so both steps see the zoom of this pass.
        this.context.zoom = zoom;
        this.drawState.pageWidth = this.context.viewSettings.getPageWidth();
        this.drawState.layout = buildLayout();
        // Only balloon mode copies the view settings' own zoom and vertical pan into the draw
        // state; other modes leave whatever an earlier pass set.
        if (drawMode == DrawState.DrawMode.TYPE_BALLOONS) {
            this.drawState.setZoomAndPan(this.context.viewSettings.getZoom(),
                    this.context.viewSettings.getPanY());
        }
        this.drawState.setMode(drawMode);
        applyZoom(zoom);
        int layoutMode = this.context.viewSettings.getLayoutMode();
        // The layout background is drawn only when a viewport rect is given; the magnifier,
        // balloon, object, screenshot and highlight paths pass null and skip it.
        if (viewportBounds != null) {
            this.layoutDrawer.draw(canvas, this.drawState.layout, viewportBounds,
                    this.viewOffsetX, this.viewOffsetY, layoutMode);
        }
        // The overlay is drawn before the canvas save and scale below, so it is not affected by
        // the content zoom.
        this.overlay.draw(canvas);
        // Button layout modes need a BalloonButton and all others a TextRenderer; the instanceof
        // checks keep the existing renderer when it already has the right type, so no object is
        // allocated per pass.
        if (LayoutModes.isButtonLayout(layoutMode)) {
            if (!(this.context.renderState.renderer instanceof BalloonButton)) {
                this.context.renderState.renderer = new BalloonButton();
            }
        } else if (!(this.context.renderState.renderer instanceof TextRenderer)) {
            this.context.renderState.renderer = new TextRenderer();
        }
        this.overlay.getRenderer().setState(this.drawState.theme);
        ((CanvasHolder) this.context.canvasHolder).prepare(canvas, this.drawState.theme);
        // Scaling is applied after this save, so restoreToCount in endDraw removes it; a zoom of
        // 0, as drawHighlight passes, leaves the canvas unscaled.
        int saveCount = canvas.save();
        if (zoom != 0.0f) {
            float f = Units.toUnit(zoom);
            canvas.scale(f, f);
        }
        return saveCount;
    }

    /** Renders a page internally, with optional performance tracing and visible range update. */
    private boolean drawInternal(Canvas canvas, Rect bounds, DrawState.DrawMode drawMode, ZoomState zoomState,
                                 boolean updateRange, float zoom, boolean inputCount) {
        // Both checks read perfStarted before it changes, so begin and end are paired on the first
        // draw; perfStarted is set only after end returns.
        if (this.ownsPlatform && !this.perfStarted) {
            PerfTracer.begin();
        }
        boolean result = renderWithinBounds(canvas, bounds, drawMode, zoomState, updateRange, zoom, inputCount);
        if (this.ownsPlatform && !this.perfStarted) {
            PerfTracer.end();
            this.perfStarted = true;
        }
        return result;
    }

    /** Sets up visible range and item cursor, then renders content. */
    private boolean renderWithinBounds(Canvas canvas, Rect bounds, DrawState.DrawMode drawMode,
                                       ZoomState zoomState, boolean updateRange, float zoom, boolean inputCount) {
        // Stays false when the bounds miss the view's range or the view has no cursor, so
        // drawContent is not called in either case.
        boolean result = false;
        // docBounds comes from a pool, and each of the three exit paths below recycles it exactly
        // once.
        FloatRect docBounds = FloatRect.obtain();
        RectScaler.rectToFloat(bounds, docBounds, zoom);
        // A false result means the requested bounds do not overlap the view's vertical range, so
        // nothing is drawn.
        if (!updateVisibleRange(docBounds.top, docBounds.bottom, updateRange)) {
            docBounds.recycle();
        } else {
            ItemCursor cursor = this.view.cursor();
            if (cursor == null) {
                docBounds.recycle();
            } else {
                if (zoomState != null) {
                    zoomState.setZoom(zoom);
                }
                int saveCount = 0;
                try {
                    // With inputCount set, no viewport is passed, so beginDraw skips the layout
                    // background and only content is drawn.
                    Rect clipRect = inputCount ? null : bounds;
                    saveCount = beginDraw(drawMode, canvas, clipRect, zoom);
                    result = drawContent(docBounds, zoomState, zoom, cursor, inputCount);
                } finally {
                    endDraw(canvas, saveCount);
                }
                docBounds.recycle();
                cursor.recycle();
            }
        }
        return result;
    }

    /** Ends the drawing pass: restores save count, finishes overlay, clears state. */
    private void endDraw(Canvas canvas, int saveCount) {
        // A count of 0 means beginDraw threw before it reached canvas.save, so there is nothing to
        // restore.
        if (saveCount > 0) {
            canvas.restoreToCount(saveCount);
        }
        this.overlay.finish();
        // Clearing the render state at the end of every pass means each pass starts from the
        // renderer that beginDraw installs.
        this.context.renderState.clear();
    }

    /** Draws the layout background. */
    public final void drawLayer(Canvas canvas) {
        int layoutMode = this.context.viewSettings.getLayoutMode();
        Layout pageLayout = buildLayout();
        // Unlike beginDraw, this call passes no viewport rect, so the drawer gets only the layout,
        // the view offset and the mode.
        this.layoutDrawer.draw(canvas, pageLayout, this.viewOffsetX, this.viewOffsetY, layoutMode);
    }

    /** Draws the magnifier view with expanded bounds. */
    public final void drawMagnifier(Canvas canvas, float zoom, Rect bounds) {
        int saveCount = 0;
        // The translation maps the top-left of bounds to the canvas origin; the matching restore
        // happens on both branches below.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.translate(-bounds.left, -bounds.top);
        if (this.layoutDrawer != null) {
            // expanded is the same object as bounds, so the caller's rect is changed for the
            // background draw only. For example, top 100 and bottom 300 give height 200, so bottom
            // becomes 500 while the layout is drawn and returns to 300 afterwards.
            int top = bounds.bottom;
            Rect expanded = bounds;
            expanded.bottom = bounds.bottom + bounds.height();
            this.layoutDrawer.draw(canvas, buildLayout(), expanded);
            bounds.bottom = top;
        }
        FloatRect docBounds = FloatRect.obtain();
        RectScaler.rectToFloat(bounds, docBounds, zoom);
        // The return value is ignored here, so the magnifier draws its content even when the
        // bounds miss the view's range.
        updateVisibleRange(docBounds.top, docBounds.bottom, true);
        ItemCursor cursor = this.view.cursor();
        // Even without a cursor, the matrix save made above must be undone.
        if (cursor == null) {
            docBounds.recycle();
            canvas.restore();
        } else {
            try {
                // The background was already drawn over the expanded bounds, so no viewport is
                // passed and beginDraw does not draw it again.
                saveCount = beginDraw(DrawState.DrawMode.TYPE_MAGNIFIER, canvas, null, zoom);
                drawContent(docBounds, null, zoom, cursor, false);
            } finally {
                endDraw(canvas, saveCount);
            }
            docBounds.recycle();
            cursor.recycle();
            canvas.restore();
        }
    }

    /** Renders a page translated to the given bounds at the given zoom. */
    public final void drawScaled(Canvas canvas, float zoom, Rect bounds, DrawState.DrawMode drawMode) {
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.translate(-bounds.left, -bounds.top);
        // Always updates the visible range and never uses inputCount or a zoom state.
        drawInternal(canvas, bounds, drawMode, null, true, zoom, false);
        canvas.restore();
    }

    /** Draws a single item (balloon) at the given position with unit offset. */
    public final void drawItemAt(Canvas canvas, int itemId, Rect bounds, float offset, float zoom, int unitOffset) {
        // The lookup yields a cursor positioned on the item, or null when the id is unknown, in
        // which case nothing is drawn.
        ItemCursor cursor = this.view.lookup.get(itemId);
        if (cursor != null) {
            Line line = cursor.currentLine();
            if (!NodeRenderer4.hasRenderableContent(line, itemId)) {
                cursor.recycle();
            } else {
                FloatRect docBounds = FloatRect.obtain();
                RectScaler.rectToFloat(bounds, docBounds, zoom);
                // The pixel offset is turned into document units at the current zoom and added to
                // the line's top. For example, if pixelsToUnits gives 20 at zoom 2, that is 10,
                // and a line top of 50 makes lineOffset 60.
                float lineOffset = Units.pixelsToUnits(unitOffset) / zoom;
                this.drawState.lineOffset = lineOffset + line.extent.getTop();
                // This balloon renderer is created on first use, shared with drawRegion, and bound
                // to the same drawState. This overload calls it without a beginDraw and endDraw
                // pair.
                if (this.balloonRenderer == null) {
                    this.balloonRenderer = new BalloonRenderer(this.drawState);
                }
                this.balloonRenderer.draw(canvas, line, docBounds, offset, zoom);
                cursor.recycle();
                docBounds.recycle();
            }
        }
    }

    /** Draws a balloon object with its anchor layer, using TYPE_BALLOONS. */
    public final void drawBalloonObject(Canvas canvas, Line line, LayerRef anchor, Rect bounds, float objWidth) {
        int saveCount = 0;
        try {
            // objWidth is used as the zoom both for the pass and for converting the bounds to
            // document space.
            saveCount = beginDraw(DrawState.DrawMode.TYPE_BALLOONS, canvas, null, objWidth);
            // The current line is set after beginDraw, which has just rebuilt the layout for this
            // pass.
            this.context.setCurrent(line);
            FloatRect docBounds = FloatRect.obtain();
            RectScaler.rectToFloat(bounds, docBounds, objWidth);
            RenderContextPool pool = RenderContextPool.obtain();
            if (anchor != null) {
                // floatDrawing is raised only around the anchor's drawNode call; the pool is
                // recycled whether or not an anchor was given.
                this.context.floatDrawing = true;
                pool.drawNode(this.context, anchor, docBounds, objWidth);
                this.context.floatDrawing = false;
            }
            pool.recycle();
            docBounds.recycle();
        } finally {
            endDraw(canvas, saveCount);
        }
    }

    /** Draws a picture item with its line, using TYPE_OBJECT. */
    public final void drawPictureItem(Canvas canvas, Line line, PictureItem node, Rect bounds, float objWidth, int drawIndex) {
        int saveCount = 0;
        try {
            saveCount = beginDraw(DrawState.DrawMode.TYPE_OBJECT, canvas, null, objWidth);
            this.context.setCurrent(line);
            FloatRect docBounds = FloatRect.obtain();
            RectScaler.rectToFloat(bounds, docBounds, objWidth);
            NodeRenderer4 nodeRenderer = NodeRenderer4.obtain(this.context);
            // The picture's parent box is rendered, not the picture item itself, with drawIndex
            // passed through to the node renderer.
            nodeRenderer.renderNode(node.getParentBox(), docBounds, drawIndex, objWidth);
            nodeRenderer.recycle();
            docBounds.recycle();
        } finally {
            endDraw(canvas, saveCount);
        }
    }

    /** Draws styled text centered in the given area, with font, size, color, caps, border, strike and underline. */
    public final void drawStyledText(Canvas canvas, TextStyle textStyle, int screenWidth, int screenHeight) {
        int saveCount = 0;
        try {
            // Drawn in screenshot mode at the zoom from the view settings rather than a
            // caller-supplied zoom.
            saveCount = beginDraw(DrawState.DrawMode.TYPE_SCREEN_SHOT, canvas, null, this.context.viewSettings.getZoom());
            NodeRenderer4 nodeRenderer = NodeRenderer4.obtain(this.context);
            // TextScratch.instance is a lazily created static shared across calls, and its paint
            // is replaced on every call with the current context's paint.
            if (TextScratch.instance == null) {
                TextScratch.instance = new TextScratch();
            }
            TextScratch.instance.paint = this.context.scratch.paint;
            TextScratch scratch = TextScratch.instance;
            String fontName = textStyle.getFontName();
            String displayName = fontName != null ? fontName : "Times New Roman";
            float fontSize = textStyle.getFontSize();
            // A font size of -1 means unset and becomes 10, and every size is then multiplied by
            // 5; for example 12 becomes 60 and an unset size becomes 50.
            float actualSize = fontSize == -1.0f ? 10.0f : fontSize;
            actualSize *= 5.0f;
            int textColor = textStyle.getColor();
            // -1 means no color, which falls back to opaque black.
            if (textColor == -1) {
                textColor = Color.BLACK;
            }
            String text = textStyle.getText();
            // Only the value 2 turns caps on; any other value leaves the text as given.
            if (textStyle.getCapsMode() == 2) {
                text = text.toUpperCase();
            }
            // Bold and italic are ORed together, so both give BOLD_ITALIC.
            int typefaceStyle = Typeface.NORMAL;
            if (textStyle.getBoldMode() == 2) {
                typefaceStyle = Typeface.BOLD;
            }
            if (textStyle.getItalicMode() == 2) {
                typefaceStyle |= Typeface.ITALIC;
            }
            // Subscript or superscript halves the size, so 60 becomes 30.
            if (textStyle.isSubscript() == 2 || textStyle.isSuperscript() == 2) {
                actualSize *= 0.5f;
            }
            LineSet fontLayout = FontManager.instance().getFont(displayName, false).createLayout(typefaceStyle);
            // These metrics are taken at the full size and are used later for height, baseline and
            // descent.
            TextMetrics metrics = new TextMetrics();
            fontLayout.measure(actualSize, metrics);
            int charCount = text.length();
            // The three scratch arrays grow together only when the text is longer than the current
            // buffers, and they never shrink, so they are reused across calls.
            if (charCount > scratch.charBuf.length) {
                scratch.charBuf = new char[charCount];
                scratch.xPositions = new float[charCount];
                scratch.widths = new float[charCount];
            }
            text.getChars(0, charCount, scratch.charBuf, 0);
            // Each xPositions entry gets one character's measurement; the prefix sum below treats
            // these entries as per-character advances.
            fontLayout.measure(actualSize, scratch.charBuf, 0, scratch.xPositions, 0, charCount);
            // Small caps draw at 70 percent of the size, so 60 becomes 42.
            float smallActual = actualSize * 0.7f;
            TextMetrics smallCapsMetrics = null;
            if (textStyle.isSmallCaps() == 2) {
                boolean smallCaps = false;
                int charIndex = 0;
                while (charIndex < charCount) {
                    char char1 = scratch.charBuf[charIndex];
                    // For each ASCII lowercase letter, the uppercase form is measured at the small
                    // size, overwriting that character's advance. This makes the later prefix sum
                    // use the narrower advance.
                    if (97 <= char1 && char1 <= 122) {
                        scratch.singleChar[0] = (char)(char1 - 97 + 65);
                        fontLayout.measure(smallActual, scratch.singleChar, 0, scratch.xPositions, charIndex, 1);
                        smallCaps = true;
                    }
                    charIndex++;
                }
                // smallCapsMetrics is non-null only when at least one letter was shrunk. That switches
                // drawing to one character at a time.
                if (smallCaps) {
                    smallCapsMetrics = new TextMetrics();
                    fontLayout.measure(smallActual, smallCapsMetrics);
                }
            }
            // widths[i] becomes the starting x of character i. For example, advances 10, 12 and 8
            // give starts 0, 10 and 22 and a total width of 30.
            float totalWidth = 0.0f;
            for (int packedIndex = 0; packedIndex < charCount; packedIndex++) {
                scratch.widths[packedIndex] = totalWidth;
                totalWidth += scratch.xPositions[packedIndex];
            }
            float textWidth = totalWidth;
            float textHeight = metrics.height;
            float ascent = metrics.baseline;
            float offsetY = 0.0f;
            // Dividing by 0.5 doubles the baseline. With a baseline of 20, ascent becomes 40 and
            // offsetY becomes 20, which moves the text, border and lines down by 20.
            if (textStyle.isSuperscript() == 2) {
                ascent = metrics.baseline;
                float scale = 0.5f;
                ascent /= scale;
                offsetY = ascent - metrics.baseline;
            }
            // Centers the text in the target area. For example, a screen width of 400 and a text
            // width of 100 give a translateX of 150; the translation is reversed at the end.
            float translateX = (screenWidth - textWidth) / 2.0f;
            float translateY = (screenHeight - textHeight) / 2.0f;
            scratch.paint.translate(translateX, translateY);
            DrawTarget drawTarget = scratch.paint.getDrawTarget();
            // A non-zero border style draws an outline around the whole text box, shifted by
            // offsetY, with a stroke of 5 percent of the font size.
            if (textStyle.getBorderStyle() != 0) {
                BoundsRect borderRect = BoundsRect.obtain();
                borderRect.left = 0.0f;
                borderRect.top = offsetY;
                borderRect.right = textWidth;
                borderRect.bottom = textHeight + offsetY;
                drawTarget.drawRectOutline(textStyle.getBorderStyle(), textColor, actualSize * 0.05f, borderRect);
            }
            boolean bold = fontLayout.isBold();
            boolean italic = fontLayout.isItalic();
            // Without shrunk letters the whole string is drawn in one call; otherwise each
            // character is drawn separately so each can have its own size.
            if (smallCapsMetrics == null) {
                drawTarget.setFont(textColor, actualSize, fontLayout);
                drawTarget.drawPosTextChars(scratch.charBuf, 0, charCount,
                        scratch.widths, 0, ascent, 0.0f, bold, italic);
            } else {
                for (int charIndex = 0; charIndex < charCount; charIndex++) {
                    char char2 = scratch.charBuf[charIndex];
                    float drawSize = actualSize;
                    if (97 <= char2 && char2 <= 122) {
                        // Lowercase ASCII letters are uppercased in the scratch buffer itself and
                        // drawn at the small size; other characters keep the full size.
                        scratch.charBuf[charIndex] = (char)(char2 - 97 + 65);
                        drawSize = smallActual;
                    }
                    drawTarget.setFont(textColor, drawSize, fontLayout);
                    drawTarget.drawPosTextChars(scratch.charBuf, charIndex, 1,
                            scratch.widths, charIndex, ascent, 0.0f, bold, italic);
                }
            }
            // Any strike type of 0 or more draws a strike line at half the descent below the
            // baseline; a strike color of -1 falls back to the text color.
            if (textStyle.getStrikeType() >= 0) {
                float lineWidth = actualSize * 0.05f;
                float lineY = metrics.descent / 2.0f + ascent + offsetY;
                int strikeColor = textStyle.getStrikeColor();
                if (strikeColor == -1) {
                    strikeColor = textColor;
                }
                drawTarget.drawMappedLine(textStyle.getStrikeType(), strikeColor, lineWidth, 0.0f, lineY, textWidth, lineY);
            }
            // Single underline wins over double. At size 60 the line width is 3; with a height of
            // 70, a single underline sits at 38, and a double underline at 32 and 38.
            if (textStyle.isUnderline() == 2) {
                float lineWidth = actualSize * 0.05f;
                float lineY = metrics.height / 2.0f + lineWidth + offsetY;
                drawTarget.strokeLine(0.0f, lineY, textWidth, lineY, textColor, lineWidth);
            } else if (textStyle.isDoubleUnderline() == 2) {
                float lineWidth = actualSize * 0.05f;
                float lineY = metrics.height / 2.0f + offsetY;
                drawTarget.strokeLine(0.0f, lineY - lineWidth, textWidth, lineY - lineWidth, textColor, lineWidth);
                drawTarget.strokeLine(0.0f, lineY + lineWidth, textWidth, lineY + lineWidth, textColor, lineWidth);
            }
            scratch.paint.translate(-translateX, -translateY);
            nodeRenderer.recycle();
        } finally {
            endDraw(canvas, saveCount);
        }
    }

    /**
     * Draws the balloons of all visible items in the given bounds. Returns true
     * if the cursor ran to its end, false if it stopped at a stop line or page.
     */
    public final boolean drawVisibleItems(Canvas canvas, float offset, float zoom, Rect bounds) {
        int saveCount = 0;
        boolean visible = false;
        FloatRect docBounds = FloatRect.obtain();
        RectScaler.rectToFloat(bounds, docBounds, zoom);
        ItemCursor cursor = this.view.cursor();
        if (cursor == null) {
            docBounds.recycle();
        } else {
            try {
                saveCount = beginDraw(DrawState.DrawMode.TYPE_BALLOONS, canvas, null, zoom);
                // The tint fills the whole canvas after beginDraw, before any balloon is drawn.
                canvas.drawColor(RenderUtil.getDefaultTint());
                NodeRenderer4 nodeRenderer = NodeRenderer4.obtain(this.context);
                while (true) {
                    // The method returns true only when the cursor runs out of lines; breaking on
                    // a stop line or page keeps the result false.
                    Line line = cursor.nextLine();
                    if (line == null) {
                        nodeRenderer.recycle();
                        visible = true;
                        break;
                    }
                    // A line with no renderable content is skipped, unless it marks a stop line or
                    // page, which ends the walk.
                    if (!NodeRenderer4.hasRenderableContent(line, -1)) {
                        if (line.isStopLine() || line.isStopPage()) {
                            break;
                        }
                    } else {
                        float itemTop = line.extent.getTop();
                        float itemBottom = line.extent.getBottom();
                        // When the extent's top is below its bottom, the bottom is rebuilt from
                        // the first parent layer. For example, a top of 100 and a parent bottom of
                        // 40 give 140.
                        if (itemTop > itemBottom) {
                            LayerRef layerRef = line.extent.parents().first();
                            if (layerRef != null) {
                                itemBottom = layerRef.getBottom() + itemTop;
                            }
                        }
                        // Overlap is strict, so a line that only touches an edge of the bounds is
                        // not drawn.
                        if (itemTop < docBounds.bottom && docBounds.top < itemBottom) {
                            nodeRenderer.renderBalloons(line, docBounds, zoom);
                        }
                    }
                }
            } finally {
                endDraw(canvas, saveCount);
            }
            docBounds.recycle();
            cursor.recycle();
        }
        return visible;
    }

    /** Draws all items in a rectangle region, filtered by a visibility window. */
    public final boolean drawRegion(Canvas canvas, float offset, float zoom, Rect bounds, int unitOffset, Rect paddingRect) {
        // Unlike drawVisibleItems, this walk runs without beginDraw or endDraw and draws through
        // the shared balloon renderer.
        ItemCursor cursor = this.view.cursor();
        if (cursor != null) {
            FloatRect docBounds = FloatRect.obtain();
            RectScaler.rectToFloat(bounds, docBounds, zoom);
            // Here lineOffset is just the converted pixel offset, without a line's top added as
            // drawItemAt does.
            float lineOffset = Units.pixelsToUnits(unitOffset) / zoom;
            this.drawState.lineOffset = lineOffset;
            // The padding rect's top and bottom are converted to document units in the same way,
            // giving a second vertical window.
            float paddingTop = Units.pixelsToUnits(paddingRect.top) / zoom;
            float paddingBottom = Units.pixelsToUnits(paddingRect.bottom) / zoom;
            NodeRenderer4 nodeRenderer = NodeRenderer4.obtain(this.context);
            boolean hasItems = false;
            while (true) {
                Line line = cursor.nextLine();
                if (line == null) {
                    nodeRenderer.recycle();
                    hasItems = true;
                    break;
                }
                if (NodeRenderer4.hasRenderableContent(line, -1)) {
                    float top = line.extent.getTop();
                    float bottom = line.extent.getBottom();
                    if (top > bottom) {
                        LayerRef layerRef = line.extent.parents().first();
                        if (layerRef != null) {
                            bottom = layerRef.getBottom() + top;
                        }
                    }
                    // A line is drawn if its extent overlaps the bounds, or if its own top and
                    // bottom overlap the padding window; the second test lets lines outside the
                    // bounds still be drawn.
                    boolean inBounds = (top < docBounds.bottom && docBounds.top < bottom) ||
                            (line.getTop() < paddingBottom && paddingTop < line.getBottom());
                    if (inBounds) {
                        if (this.balloonRenderer == null) {
                            this.balloonRenderer = new BalloonRenderer(this.drawState);
                        }
                        this.balloonRenderer.draw(canvas, line, docBounds, offset, zoom);
                    }
                } else if (line.isStopLine() || line.isStopPage()) {
                    break;
                }
            }
            docBounds.recycle();
            cursor.recycle();
            // True only when every line was read; a stop line or page returns false, as does a
            // missing cursor.
            return hasItems;
        }
        return false;
    }

    /** Draws a complete object at the given zoom. */
    public final boolean drawObject(Canvas canvas, float objWidth, LayerRef anchor, Rect bounds) {
        int saveCount = 0;
        try {
            // Returns true whenever no exception is thrown; objWidth is used as the zoom, as in
            // the other object paths.
            saveCount = beginDraw(DrawState.DrawMode.TYPE_OBJECT, canvas, null, objWidth);
            FloatRect docBounds = FloatRect.obtain();
            RectScaler.rectToFloat(bounds, docBounds, objWidth);
            NodeRenderer4 nodeRenderer = NodeRenderer4.obtain(this.context);
            nodeRenderer.renderFloat(anchor, docBounds, objWidth);
            nodeRenderer.recycle();
            docBounds.recycle();
            return true;
        } finally {
            endDraw(canvas, saveCount);
        }
    }

    /** Draws the balloons of a single item over the default tint. */
    public final boolean drawItemAt(Canvas canvas, int itemId, Rect bounds, float zoom) {
        boolean keyRendered;
        ItemCursor cursor = this.view.lookup.get(itemId);
        if (cursor != null) {
            // Returns true whenever the item is found, whether or not it has content; only an
            // unknown id returns false.
            keyRendered = false;
            Line line = cursor.currentLine();
            boolean hasContent = NodeRenderer4.hasRenderableContent(line, itemId);
            if (!hasContent) {
                // The tint is painted before beginDraw, so it is not affected by the pass's canvas
                // scaling.
                canvas.drawColor(RenderUtil.getDefaultTint());
                cursor.recycle();
                keyRendered = true;
            } else {
                canvas.drawColor(RenderUtil.getDefaultTint());
                FloatRect docBounds = FloatRect.obtain();
                RectScaler.rectToFloat(bounds, docBounds, zoom);
                NodeRenderer4 nodeRenderer = NodeRenderer4.obtain(this.context);
                int saveCount = 0;
                try {
                    saveCount = beginDraw(DrawState.DrawMode.TYPE_BALLOONS, canvas, null, zoom);
                    nodeRenderer.renderBalloons(line, docBounds, zoom);
                } finally {
                    endDraw(canvas, saveCount);
                }
                cursor.recycle();
                nodeRenderer.recycle();
                docBounds.recycle();
                keyRendered = true;
            }
            return keyRendered;
        }
        return false;
    }

    /** Draws the page using the specified mode and zoom. */
    public final boolean drawPageWithMode(Canvas canvas, Rect bounds, DrawState.DrawMode drawMode, ZoomState zoomState,
                                          float zoom, boolean inputCount) {
        // The range is updated only when fast scrolling is off, so fast scrolling leaves the
        // tracker as it was.
        return drawInternal(canvas, bounds, drawMode, zoomState, !Preferences2.isFastScroll(), zoom, inputCount);
    }

    /**
     * Subclasses override this to implement the actual content drawing.
     */
    protected abstract boolean drawContent(FloatRect bounds, ZoomState zoomState, float zoom, ItemCursor cursor, boolean inputCount);

    /** Sets the visible vertical range if it overlaps the current range. */
    public final void setVisibleRange(float min, float max) {
        float currentMin = this.view.rangeStart;
        float currentMax = this.view.rangeEnd;
        // The tracker gets the intersection of the requested and current ranges. For example, a
        // current range of 0 to 1000 and a request of 800 to 1200 give 800 to 1000. With no strict
        // overlap, the tracker is left unchanged.
        if (currentMin < max && min < currentMax) {
            float newMin = Math.max(currentMin, min);
            float newMax = Math.min(currentMax, max);
            this.view.getRangeTracker().setRange(newMin, newMax);
        }
    }

    /** Draws the first layer found at the given index in the top or bottom layer list of the items. */
    public final void drawHighlight(Canvas canvas, int direction, int layerIndex) {
        int saveCount = 0;
        try {
            // A zoom of 0 makes beginDraw skip canvas scaling, so the layer is scaled only by the
            // overlay transform below.
            saveCount = beginDraw(DrawState.DrawMode.TYPE_NORMAL, canvas, null, 0.0f);
            NodeRenderer4 nodeRenderer = NodeRenderer4.obtain(this.context);
            OverlayCanvas overlayCanvas = this.overlay;
            Document2 document = this.view;
            RenderContext renderContext = this.context;
            ItemCursor cursor = document.cursor();
            try {
                while (cursor != null) {
                    Line line = cursor.nextLine();
                    if (line == null) {
                        break;
                    }
                    // Direction 2 or 6 reads from the line's bottom layers and any other value
                    // from its top layers; the first line that has a layer at layerIndex is drawn,
                    // and the walk stops.
                    LayerRef layerRef = ((direction == 2 || direction == 6) ? line.bottomLayers : line.topLayers)
                            .getChild(layerIndex);
                    if (layerRef != null) {
                        FloatRect overlayBounds = overlayCanvas.getBounds();
                        PoolRect poolRect = PoolRect.obtain();
                        layerRef.getBounds(poolRect);
                        // These factors stretch the layer's bounds onto the overlay's bounds. For
                        // example, an overlay of 200 by 100 and a layer of 50 by 50 give 4 and 2.
                        float scaleX = overlayBounds.width() / poolRect.width();
                        float scaleY = overlayBounds.height() / poolRect.height();
                        poolRect.recycle();
                        overlayCanvas.save();
                        overlayCanvas.scale(scaleX, scaleY);
                        if (layerRef != null) {
                            nodeRenderer.renderFloatDefault(layerRef, 1.0f);
                        }
                        // The render state collected by the node renderer is played back onto the
                        // overlay while the scale is still in effect.
                        renderContext.renderState.render(overlayCanvas, renderContext.drawState, 0.0f);
                        overlayCanvas.restore();
                        break;
                    }
                }
            } finally {
                // The cursor is recycled even if rendering throws, before the outer finally runs
                // endDraw.
                if (cursor != null) {
                    cursor.recycle();
                }
            }
            nodeRenderer.recycle();
        } finally {
            endDraw(canvas, saveCount);
        }
    }

    /** Subclasses override this to build the layout for the current view mode. */
    protected abstract Layout buildLayout();

    /**
     * Releases all resources.
     */
    public final void dispose() {
        // Every reference held by the context is dropped, and the caches with dispose or clear
        // methods are released first. Once the context is null, a second dispose call skips this
        // block.
        if (this.context != null) {
            RenderContext ctx = this.context;
            ctx.canvasHolder = null;
            ctx.fontCache = null;
            ctx.drawCache = null;
            ctx.scratch = null;
            ctx.viewSettings = null;
            ctx.document = null;
            ctx.resources = null;
            ctx.view = null;
            ctx.fontLoader = null;
            LayerState layerState = ctx.layerState;
            layerState.layer = null;
            layerState.cursor = null;
            ctx.layerState = null;
            if (ctx.drawState != null) {
                DrawState ds = ctx.drawState;
                if (ds.cache != null) {
                    ds.cache.clear();
                    ds.cache = null;
                }
                ctx.drawState = null;
            }
            if (ctx.textureCache != null) {
                ctx.textureCache.dispose();
                ctx.textureCache = null;
            }
            if (ctx.glyphPlacer != null) {
                GlyphPlacer placer = ctx.glyphPlacer;
                if (placer.fontMetrics != null) {
                    placer.fontMetrics.dispose();
                    placer.fontMetrics = null;
                }
                ctx.glyphPlacer = null;
            }
            this.context = null;
        }
        // These pools are static, so clearing them affects every user of the pools, not just this
        // renderer.
        if (this.ownsPlatform) {
            Platform.getObjectCache().clear();
            FloatRect.clearPool();
            FloatPoint.clearPool();
            PoolRect.clearPool();
            RenderContextPool.clearPool();
            NodeRenderer4.clearPool();
            ZoomState.clearPool();
        }
    }

    /** Sets the view offset for coordinate translation. */
    public final void setViewOffset(int x, int y) {
        // Both beginDraw and drawLayer pass these offsets to the layout drawer.
        this.viewOffsetX = x;
        this.viewOffsetY = y;
    }

    /** Renders the page at the current zoom level using TYPE_NORMAL. */
    public final boolean drawNormal(Canvas canvas, Rect bounds) {
        // Uses the zoom from the view settings and no zoom state, and updates the range only when
        // fast scrolling is off.
        float zoom = this.context.viewSettings.getZoom();
        return drawInternal(canvas, bounds, DrawState.DrawMode.TYPE_NORMAL, null, !Preferences2.isFastScroll(), zoom, false);
    }

    /** Subclasses override this to apply the specified zoom. */
    protected abstract void applyZoom(float zoom);

    /** Updates the visible range tracker based on viewport bounds. */
    public final boolean updateVisibleRange(float top, float bottom, boolean allowUpdate) {
        boolean result = true;
        float currentTop = this.view.getTop();
        float currentBottom = this.view.getBottom();
        boolean inViewport = currentTop < bottom && top < currentBottom;
        // An empty or inverted view range, with fast scrolling off, takes the requested range as
        // it is and reports true.
        if (currentTop >= currentBottom && !Preferences2.isFastScroll()) {
            this.view.getRangeTracker().updateRange(top, bottom);
        } else {
            // Otherwise the tracker is narrowed to the overlap, only when allowed. For example, a
            // view of 0 to 500 and a request of 400 to 900 give 400 to 500. The result is whether
            // they overlap.
            if (inViewport && allowUpdate) {
                float newTop = Math.max(currentTop, top);
                float newBottom = Math.min(currentBottom, bottom);
                this.view.getRangeTracker().updateRange(newTop, newBottom);
            }
            result = inViewport;
        }
        return result;
    }

}
