/*
 * Draws one layer node in the mode passed to render, which first calls begin to reset the per-call
 * state. Shape mode either draws a shape node directly or wraps the node in a RenderState and
 * hands it to a NodeRenderer3 subclass, with an element renderer taking over when the paint holder
 * already has a paint. Balloon mode strokes a rounded frame, draws the node's layout text clipped
 * to its layout box, then adds handles and a corner marker. The config, node and clip fields set
 * by begin are read back by the node renderers through beginScale and endScale, which must be
 * called in pairs with the same target.
 */
package unnamed;

import android.graphics.Color;

public final class ItemRenderer {
    /**
     * Chosen by begin; render draws nothing when it is none.
     */
    private RenderMode mode = RenderMode.none;

    RenderContext config = null;
    LayerRef node = null;
    FloatRect clip = null;
    /**
     * Emptied by begin and filled on the first getBounds call; the same object is returned every
     * time, so whichever flag that first call passes decides what later calls get.
     */
    PoolRect boundsCache = new PoolRect();
    boolean hasTransform = false;

    /**
     * Reports each fill of the element to the handler, the bitmap fill with type 2 and the other
     * fill with type 1; a null element reports nothing, and the result is true in every case.
     */
    private static boolean drawBorders(Element element, RenderLayer handler) {
        if (element != null) {
            BitmapFill bitmapFill = element.getBitmapFill();
            ImageFill imageFill = element.getFill();

            if (bitmapFill != null) {
                handler.matchesElement(element, bitmapFill, 2);
            }

            if (imageFill != null) {
                handler.matchesElement(element, imageFill, 1);
            }
        }

        return true;
    }

    /**
     * Recursive: a group counts as visible only if every child does, and then its own fills are
     * checked too. A bitmap fill with opacity -1 makes the element invisible; without such a
     * bitmap fill, the other fill decides with the same -1 test. A null element, an element with
     * no fills, or disabled render flags all give true. Example: a group whose second child has a
     * bitmap fill at opacity -1 returns false before its own fills are read.
     */
    boolean hasVisibleContent(Element element) {
        boolean hasFill = true;

        if (element != null && !RenderFlags.isDisabled()) {
            if (element.hasChildren() && element instanceof Group) {
                Group group = (Group) element;
                for (int i = 0, count = group.getChildCount(); i < count; ++i) {
                    if (!hasVisibleContent(group.getChildAt(i))) {
                        return false;
                    }
                }
            }

            BitmapFill bitmapFill = element.getBitmapFill();
            if (bitmapFill != null && bitmapFill.getOpacity() == -1) {
                hasFill = false;
            } else {
                ImageFill imageFill = element.getFill();
                if (imageFill != null) {
                    hasFill = imageFill.getOpacity() != -1;
                }
            }
        }

        return hasFill;
    }

    /**
     * Builds the state handed to a node renderer, copying the offscreen flag, paint holder, cached
     * layer, text-pending flag and clip from the current config. A layer node takes priority over
     * the element as the wrapped subject, and the rotation always starts at 0.
     */
    RenderState buildRequest(Element element, RenderLayer handler, FloatRect bounds) {
        RenderState request = new RenderState();

        request.setOffscreenRequired(this.config.drawState.offscreenRequired);
        request.setPaintHolder(this.config.paintHolder);
        request.setCachedLayer(this.config.cachedLayer);

        NodeWrapper wrapper;
        if (this.node != null) {
            // With no bounds given, the node is wrapped with its cached bounds, which are
            // origin-based when getBounds(false) fills the cache first.
            if (bounds == null) {
                bounds = this.getBounds(false);
            }
            wrapper = new NodeWrapper(this.node, bounds);
        } else {
            wrapper = new NodeWrapper(element, bounds);
        }

        request.setCurrentNode(wrapper);
        request.setRotationDegrees(0.0f);
        request.setLayerHandler(handler);
        request.setTextPending(this.config.textPending);
        request.setClipBounds(this.clip);

        return request;
    }

    /**
     * With forceDraw, one bitmap request is built from the bitmap fill if there is one, otherwise
     * from the other fill, so bounds must be non-null. Its size is the bounds truncated to int:
     * 99.7 by 40.2 becomes 99 by 40. Without forceDraw nothing is drawn here; the fills are only
     * matched against the handler, for the direct children of a group (not deeper levels) or for
     * the element itself.
     */
    void drawHierarchy(Element element, FloatRect bounds, RenderLayer handler, boolean forceDraw) {
        BitmapFill bitmapFill = element.getBitmapFill();
        BitmapFill imageFill = element.getFill();

        if (forceDraw) {
            int type = bitmapFill != null ? 2 : 1;

            BitmapFill fill = bitmapFill != null ? bitmapFill : imageFill;
            if (fill != null) {
                BitmapRequest request = new BitmapRequest(
                        element, fill, (int) bounds.width(), (int) bounds.height(), type);
                handler.applyLayer(request, bounds);
            }

        } else {
            if (element.hasChildren() && element instanceof Group) {
                Group group = (Group) element;
                for (int i = 0, count = group.getChildCount(); i < count; ++i) {
                    drawBorders(group.getChildAt(i), handler);
                }
            } else {
                drawBorders(element, handler);
            }
        }
    }

    /**
     * Must run before getBounds, since it empties the bounds cache that getBounds fills lazily.
     */
    void begin(RenderContext config, LayerRef node, FloatRect bounds, RenderMode flags) {
        this.boundsCache.setEmpty();

        this.config = config;
        this.node = node;
        this.clip = bounds;
        this.mode = flags;

        this.hasTransform = false;
    }

    public final void render(RenderContext config, LayerRef node, FloatRect clip, RenderMode mode, float opacity) {
        this.begin(config, node, clip, mode);

        switch (this.mode) {
            case shape: {
                // Shape nodes bypass the RenderState path entirely and are drawn at the given
                // opacity.
                if (node.isShape()) {
                    NodeRenderer2 nodeRenderer = new NodeRenderer2(config, clip);
                    nodeRenderer.drawNode(node, opacity);

                } else {
                    ViewCallback backup = new ViewCallback(this, config);

                    Element element = node.getElement();

                    // A missing element or one with visible content goes straight to dispatch;
                    // otherwise the fills are handled first.
                    if (element == null || this.hasVisibleContent(element)) {
                        RenderState state = this.buildRequest(element, backup, null);
                        if (!this.dispatchRequest(node, state)) {
                            this.drawFallback(element, state);
                        }

                    } else {
                        // Offscreen drawing renders the fills into bitmap requests at the node's
                        // absolute bounds, recycles the pooled rect, and leaves the switch without
                        // dispatching.
                        if (config.drawState.offscreenRequired) {
                            PoolRect rect = PoolRect.obtain();
                            node.getBounds(rect);

                            this.drawHierarchy(element, rect, backup, true);
                            rect.recycle();
                            break;

                        } else {
                            this.drawHierarchy(element, null, backup, false);
                        }

                        RenderState state = this.buildRequest(element, backup, null);
                        if (!this.dispatchRequest(node, state)) {
                            this.drawFallback(element, state);
                        }
                    }
                }
                break;
            }

            case balloon: {
                ShapeHelper shape = new ShapeHelper(this);
                // The shape renderer is stored on the helper so the focus and handle checks below
                // can read it.
                shape.shapeRenderer = shape.context.config.drawState.shapeRenderer;

                int colorIndex = shape.context.node.getColorIndex();
                int fillColor = ColorPalette.colorFor(colorIndex);

                OverlayCanvas canvas = shape.context.config.canvas;
                DrawTarget drawTarget = canvas.getDrawTarget();

                BalloonData balloon = shape.context.node.getBalloon();
                // Nothing is drawn for a node without a balloon body.
                if (balloon != null && balloon.getBody() != null) {
                    // As the first bounds read since begin, this fills the cache with the node's
                    // absolute bounds.
                    PoolRect bounds = shape.context.getBounds(true);

                    DrawState drawState = shape.context.config.drawState;
                    // Focus counts only when focus is enabled in the draw state; a focused balloon
                    // gets a doubled stroke, so 1.5 becomes 3.
                    boolean focused = drawState.focusEnabled &&
                            shape.shapeRenderer.isFocused(shape.context.node);

                    float strokeWidth = drawState.strokeWidth;
                    if (focused) {
                        strokeWidth *= 2.0f;
                    }

                    // Special kinds also get a lightened fill behind the frame and, when focused
                    // with handles visible, a corner cross instead of the edit marker.
                    boolean drawCross = LayerRef.isSpecialKind(shape.context.node.getKind());

                    // Balloon background
                    if (drawCross) {
                        float radius = 5.0f;
                        float alpha = 1.0f;
                        int color = ColorPalette.lighten(fillColor);
                        drawTarget.fillRoundRect(bounds, radius, radius, color, alpha);
                    }

                    float radius = 5.0f;
                    drawTarget.strokeRoundRect(bounds, radius, radius, fillColor, strokeWidth);

                    ItemRenderer renderer = shape.context;
                    // The text-pending flag stays set on the shared config only while the layout
                    // text is drawn and is cleared after the canvas is restored.
                    renderer.config.textPending = true;

                    ContextHolder ctx = new ContextHolder(renderer);
                    ctx.context.config.canvas.save();

                    LayoutBox layout = ctx.context.node.getLayoutBox();
                    if (layout != null) {
                        int textColor = ctx.context.config.drawState.textColor;

                        OverlayCanvas textCanvas = ctx.context.config.canvas;

                        PoolRect layoutBounds = PoolRect.obtain();
                        // Because the absolute bounds were cached above, this copy holds those
                        // same absolute bounds.
                        layoutBounds.set(ctx.context.getBounds(false));
                        // The layout box is placed at its offset inside the bounds and sized to
                        // its own width and height: bounds left 100 with layout left 10 and width
                        // 50 gives 110 to 160.
                        layoutBounds.offset(layout.getLeft(), layout.getTop());
                        layoutBounds.right = layoutBounds.left + layout.width();
                        layoutBounds.bottom = layoutBounds.top + layout.height();

                        textCanvas.save();
                        // The clip drops the layout's top and bottom margins, so text in the
                        // margins is cut off.
                        textCanvas.clipRect(layoutBounds.left, layoutBounds.top + layout.getMarginTop(),
                                layoutBounds.right, layoutBounds.bottom - layout.getMarginBottom());

                        // The pooled renderer is recycled right after use, and the pooled rect
                        // too, before the matching restore.
                        NodeRenderer4 nodeRenderer = NodeRenderer4.obtain(ctx.context.config);
                        nodeRenderer.renderNodeInBounds(layout, ctx.context.clip, textColor, layoutBounds, opacity);
                        nodeRenderer.recycle();
                        layoutBounds.recycle();

                        textCanvas.restore();
                    }

                    ctx.context.config.canvas.restore();
                    renderer.config.textPending = false;

                    // Handles are drawn unless the balloon is both focused and showing handles
                    // through the shape renderer.
                    if (shape.context.node.hasHandles() && (!focused || focused &&
                            !shape.shapeRenderer.handlesVisible)) {
                        // The handle strip is twice as wide as it is tall and sits in the
                        // bottom-right corner: a size of 12 gives a 24 by 12 strip.
                        int handleSize = RenderUtil.maxCount;
                        int handleLength = 2 * handleSize;

                        PoolRect handles = shape.scratchRect;
                        handles.set(bounds.right - handleLength, bounds.bottom - handleSize,
                                bounds.right, bounds.bottom);

                        drawTarget.fillRoundRect(handles, 5.0f, 5.0f, Color.WHITE, 1.0f);
                        drawTarget.strokeRoundRect(handles, 5.0f, 5.0f, RenderUtil.handleColor, strokeWidth);

                        // Three dots sit at three quarters, half and a quarter of the strip width
                        // from the right edge, on its vertical middle; handleSize / 2 is integer
                        // division, so 11 gives 5.
                        drawTarget.fillCircle(bounds.right - handleLength * 0.75f, bounds.bottom - handleSize / 2,
                            2.0f, Color.BLACK);
                        drawTarget.fillCircle(bounds.right - handleLength * 0.5f, bounds.bottom - handleSize / 2,
                            2.0f, Color.BLACK);
                        drawTarget.fillCircle(bounds.right - handleLength * 0.25f, bounds.bottom - handleSize / 2,
                            2.0f, Color.BLACK);
                    }

                    // The cross and edit marker below are drawn only for a focused balloon with
                    // handles showing.
                    if (!shape.shapeRenderer.handlesVisible || !focused) {
                        break;
                    }

                    if (drawCross) {
                        // Half the current stroke width is used as the line width for the cross.
                        float oldWidth = strokeWidth / 2.0f;
                        int crossSize = RenderUtil.maxCount;
                        FloatPoint cross = ShapeHelper.cornerPoint(bounds, crossSize, oldWidth);
                        ShapeHelper.drawCross(drawTarget, cross.x, cross.y, crossSize, oldWidth);

                    } else if (shape.context.node.hasEditableText() && shape.shapeRenderer.isEditable()) {
                        float scaleFactor = strokeWidth / 2.0f;
                        float scale = RenderUtil.maxCount;

                        FloatPoint point = ShapeHelper.cornerPoint(bounds, scale, scaleFactor);
                        ShapeHelper.drawCross(drawTarget, point.x, point.y, scale, scaleFactor);

                        // FloatRect narrower than 2 * scale + 4 * scaleFactor stack the marker above
                        // the cross; otherwise it moves to the bottom-left corner. For example,
                        // scale 10 and factor 1 give 24.
                        float halfWidth = 2 * scale + 4 * scaleFactor;
                        if (bounds.width() < halfWidth) {
                            point.y = point.y - scale - 4 * scaleFactor;
                        } else {
                            point = new FloatPoint(
                                    1.0f * bounds.left + scale / 2 + scaleFactor,
                                    1.0f * bounds.bottom - scale / 2 - scaleFactor);
                        }

                        // The marker is a translucent circle with two white strokes meeting at (x,
                        // y + scale/4); canvas y grows downward, so the second stroke rises to the
                        // right.
                        float diameter = scale / 2.0f;
                        float x = point.x;
                        float y = point.y;

                        drawTarget.fillCircleTranslucent(x, y, diameter, 1486678, 0.5f);
                        drawTarget.strokeLine(x - scale / 4.0f, y, x, y + scale / 4.0f, Color.WHITE, scaleFactor);
                        drawTarget.strokeLine(x, y + scale / 4.0f, 3.0f * scale / 8.0f + x, y - scale / 4.0f,
                                Color.WHITE, scaleFactor);
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Node renderers are used only when the paint holder has no paint; otherwise false tells the
     * caller to use drawFallback. A node with an element uses the offset renderer, and one without
     * uses the content renderer. A null state or node still returns true with nothing drawn.
     */
    public final boolean dispatchRequest(LayerRef node, RenderState state) {
        boolean success = this.config.paintHolder.getPaint() == null;

        if (success && state != null && node != null) {
            NodeRenderer renderer = node.getElement() != null ?
                    new OffsetNodeRenderer(this, this.config) :
                    new ContentNodeRenderer(this, this.config);

            renderer.render(state);
        }

        return success;
    }

    /**
     * A null element is drawn through a content renderer. Otherwise an element renderer draws it,
     * taken from the pool when one is available and given the state. For that draw only,
     * noFillPaint is forced to match whether the element lacks a fill paint, when the text paint
     * is non-empty and the style has text; the saved value is written back afterwards.
     */
    void drawFallback(Element element, RenderState state) {
        if (element == null) {
            ContentNodeRenderer renderer = new ContentNodeRenderer(this, this.config);
            renderer.render(state);

        } else {
            Document document = element.getDocument();
            if (document != null) {
                DocumentContent content = document.getContent();
                // The element's document supplies the canvas holder the element renderer draws
                // with.
                state.setCanvasHolder(content.getContext().getCanvasHolder());
            }

            boolean noFillPaint = this.config.drawState.noFillPaint;
            if (!this.config.drawState.textPaint.isEmpty()) {
                ElementStyle style = element.getStyle();
                if (style != null && style.hasText()) {
                    this.config.drawState.noFillPaint = element.getFillPaint() == null;
                }
            }

            BaseRenderer renderer;
            if (RenderPool.isAvailable()) {
                renderer = RenderPool.obtain();
                renderer.setState(state);
            } else {
                renderer = new ElementRenderer(state);
            }

            renderer.drawElement(element);
            this.config.drawState.noFillPaint = noFillPaint;
        }
    }

    /**
     * Requires a node. Absolute bounds are the node's bounds as reported; relative bounds are
     * moved to the origin and, for adjustable layout types that need it and are not locked, passed
     * through the rect adjustment.
     */
    final PoolRect getBounds(boolean absolute) {
        // Cached until begin() resets it
        if (boundsCache.isEmpty()) {
            if (absolute) {
                this.node.getBounds(boundsCache);
            } else {
                LayerRef node = this.node;
                node.getBounds(boundsCache);
                boundsCache.offsetTo(0.0f, 0.0f);
                if (node.needsBoundsAdjust() && !node.isBoundsLocked()
                        && LayoutUtils.isAdjustableType(node.getLayoutType())) {
                    RectUtils.adjust(boundsCache);
                }
            }
        }
        return boundsCache;
    }

    /**
     * A null target means the current node; an element drawn without a layer is not scaled. A scale of 1 does nothing, so endScale must see the
     * same scale for saves to balance. The clip is converted into scaled units and shrunk: with
     * scale 2, a width of 100 becomes 50, then 49 after a 0.5 inset.
     */
    public final void beginScale(LayerRef target) {
        // The check against 1 is exact, so any zoom other than exactly 1 adds a save that endScale
        // must remove.
        LayerRef scaled = target == null ? node : target;
        float scale = scaled == null ? 1.0f : scaled.getZoom();
        float inverse = 1.0f / scale;
        if (scale != 1.0f) {
            config.canvas.save();
            config.canvas.scale(scale, scale);
            if (clip != null) {
                // The clip is changed in place, so the rectangle passed to begin stays in scaled
                // units until endScale reverses it.
                clip.scale(inverse, inverse);
                clip.inset(inverse, inverse);
            }
        }
    }

    public final void endScale(LayerRef target) {
        LayerRef scaled = target == null ? node : target;
        float scale = scaled == null ? 1.0f : scaled.getZoom();
        float inverse = 1.0f / scale;
        if (scale != 1.0f) {
            if (clip != null) {
                // Steps run in reverse order, widening before scaling back up, so the clip returns
                // to its earlier size apart from float rounding.
                clip.inset(-inverse, -inverse);
                clip.scale(scale, scale);
            }
            config.canvas.restore();
        }
    }

    public enum RenderMode {
        none,
        shape,
        balloon
    }
}
