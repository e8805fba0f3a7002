/*
 * Paints layout nodes such as lines, side boxes, embedded boxes and shape groups onto the shared
 * canvas, reading and temporarily changing the shared draw settings. The main path is
 * renderNodeInBounds. It translates to the node, clips it by type, prepares selection and
 * highlight runs for lines, then draws inner borders, opening markers, attachments, decorations,
 * floats, the side frame and the deferred batch, then outer and line borders and closing markers,
 * and finally restores every setting it changed. Renderers come from a static free list through
 * obtain and go back through recycle. Sub-renderers are created on first use and rebound by
 * setContext.
 */
package unnamed;

import android.graphics.PointF;

import unnamed.PendingSet.RecycleIterator;

import java.util.ArrayList;

/**
 * Renders a single LayoutBox node in place (a line, an inset, a side box or
 * a marker group) together with its floats, decorations, markers and border
 * overlays. Instances are pooled and hold lazily created sub-renderers.
 */
public class NodeRenderer4 extends BorderBase {

    private static final String TAG = null;

    // Small static free-list of renderers, linked through nextInPool.
    private static NodeRenderer4 sPool;
    /**
     * Guards sPool, sPoolSize and sResetCount; obtain, recycle and clearPool all synchronize on
     * it.
     */
    private static final Object sPoolLock = new Object();
    /**
     * Count of renderers in the free list. recycle stops adding at 16, and obtain and clearPool
     * decrement it.
     */
    private static int sPoolSize = 0;
    private static int sResetCount = 0;

    /**
     * Link to the next renderer in the free list. obtain and clearPool set it back to null when a
     * renderer leaves the list.
     */
    private NodeRenderer4 nextInPool;

    // Sub-renderers and the deferred draw accumulator, created on first use.
    private LineRenderer shapeRenderer;
    /**
     * Created by renderDecorations for visible type-2 cell blocks and given this renderer as
     * parent.
     */
    private InlineLayoutRenderer decorRenderer;
    /**
     * Created by getMarkerRenderer and shared by renderMarkers and renderMarkerSet.
     */
    private BorderPainter markerRenderer;
    /**
     * Created the first time renderNodeInBounds paints a line, and then used to paint that line's
     * floats.
     */
    private BorderPainter2 childRenderer;
    /**
     * Collects the rects from drawRect and the underline spans from drawUnderline until
     * renderNodeInBounds calls drawPending on it.
     */
    private DeferredDrawBatch drawBuffer;

    /**
     * Outside code gets instances through obtain so that pooled renderers are reused.
     */
    protected NodeRenderer4(RenderContext container) {
        super(container);
    }
    
    /** Returns true if the node type needs a layer save for correct clipping. */
	private boolean needsLayerSave(int nodeType) {
		// The node type that needs a layer depends on the legacyLayers flag. With it set only type
		// 0 (lines) qualifies, otherwise only type 7, so type 0 returns false when the flag is
		// clear.
		if (settings.legacyLayers) {
			if (nodeType == 0) {
				return true;
			}
		} else {
			if (nodeType == 7) {
				return true;
			}
		}
		
		return false;
	}
	
	/** Widens the overflow bounds by the given rect in canvas coordinates and records the status. */
	protected final void markFloatOverflow(int overflowIndex, FloatRect boundingRect) {
		// The canvas offset turns the node-local rect into canvas coordinates before it is merged
		// into the overflow bounds.
		final PointF offset = canvas.getOffset();
		
		final OverflowState overflow = settings.overflow;
		final float top    = boundingRect.top + offset.y;
		// The right edge is pushed out by one extra unit. For example, rect.right 100 with
		// offset.x 20 gives 121.
		final float right  = offset.x + boundingRect.right + 1.0F;
		final float bottom = boundingRect.bottom + offset.y;

		// The status is overwritten on every call, so the last float placed decides it, while the
		// bounds only ever grow through min and max. The left edge is only pulled down to 0 and
		// never takes the rect's own left.
		overflow.status = overflowIndex;
		overflow.bounds.left   = Math.min(overflow.bounds.left,   0.0F);
		overflow.bounds.top    = Math.min(overflow.bounds.top,    top);
		overflow.bounds.right  = Math.max(overflow.bounds.right,  right);
		overflow.bounds.bottom = Math.max(overflow.bounds.bottom, bottom);
	}
	
	private void applyFloatPlacement(FloatRect boundingRect, LayoutBox parentNode, LayerRef floatRef) {
		// Picks the overflow status for one float. It stays 4 unless float frames are on and the
		// ref is floating. Kind 7 gives 6, kind 5 keeps 4, and any other kind is classified by its
		// element, with a null element giving 2. An ignored element also keeps 4.
		int overflowIndex = 4;
		if (settings.useFloatFrames && floatRef.isFloating()) {
			final int kind = floatRef.getKind();
			if (kind == 7) {
				overflowIndex = 6;
			} else if (kind != 5) {
				Element e = floatRef.getElement();
				if (e != null) {
					if (!ShapeGeometry.isIgnored(e)) {
						if (e.isBlank() || ShapeGeometry.isFlagged(e)) {
							overflowIndex = 0;
						} else if (e.isFigure()) {
							overflowIndex = 5;
						} else if (RotationUtil.isRotated(e.getRotation())) {
							overflowIndex = 3;
						} else if (e.getLink() == null && ShapeGeometry.isPlainShape(e)) {
							overflowIndex = 1;
						} else {
							overflowIndex = 2;
						}
					}
				} else {
					overflowIndex = 2;
				}
			}
			markFloatOverflow(overflowIndex, boundingRect);
		} else if (!settings.useFloatFrames && boundingRect.right + parentNode.getMarginLeft() > parentNode.getRight()) {
			markFloatOverflow(-1, boundingRect);
		}
	}
	
	/**
	 * The alternate flag picks whether r goes to setStartRect or setEndRect. After that, r is
	 * turned into parent-relative coordinates and adjusted for the parent's margins according to
	 * the inverted and negated flags.
	 */
	private static void positionFloatRect(LayerRef floatRef, LayoutBox parentNode, boolean inverted, boolean negated, boolean alternate, FloatRect r) {
		if (alternate) {
			floatRef.setStartRect(r);
		} else {
			floatRef.setEndRect(r);
		}
		
		// A float whose container is not the parent node has its rect re-based onto the
		// container's origin within the parent.
		final LayoutBox layerParent = floatRef.getContainer();
		if (layerParent != parentNode) {
			final float relX = r.getLeft();
			final float relY = r.getTop();
			final float relRight = r.getRight();
			final float relBottom = r.getBottom();
			
			// computeRelativeBounds overwrites r, so the four edges are saved first. Only its new
			// left and top, the container origin, are read afterwards.
			LayoutUtils.computeRelativeBounds((FlowBox) layerParent, parentNode, r);
            
			final float originX = r.getLeft();
			final float originY = r.getTop();
			
			// For example, saved edges (10,5,30,25) with origin (100,40) give (110,45,130,65).
			r.set(relX + originX, relY + originY, originX + relRight, relBottom + originY);
		}
	
		// Negated without inverted shifts by alignment, and negated with inverted leaves r as it
		// is. Not negated removes the parent's margins and, when inverted, offsets by the left and
		// top margins.
		if (negated) {
			if (!inverted) {
                LayoutUtils.shiftByAlignment(parentNode, r, true);
			}
		} else {
			parentNode.removeMargins(r);
			if (inverted) {
				r.offset(parentNode.getMarginLeft(), parentNode.getMarginTop());
			}
		}
	}
	
	/**
	 * Lazily creates one marker renderer per instance, bound to the host at creation. Later
	 * rebinding goes through setContext.
	 */
	protected final BorderPainter getMarkerRenderer() {
		if (markerRenderer == null) {
			markerRenderer = new BorderPainter(host);
		}
		return markerRenderer;
	}
	
	/**
	 * The batch is tied to host.batchHost when it is created and stays on this instance across
	 * renders.
	 */
	protected final DeferredDrawBatch getDrawBuffer() {
		if (drawBuffer == null) {
			drawBuffer = new DeferredDrawBatch(host.batchHost);
		}
		return drawBuffer;
	}

    /**
     * Obtains a pooled NodeRenderer bound to <code>context</code>.
     */
    public static NodeRenderer4 obtain(RenderContext context) {
        // Pops the head of the free list under the lock. When the list is empty, a new renderer is
        // built outside the lock.
        synchronized (sPoolLock) {
            if (sPool != null) {
                NodeRenderer4 nextObj = sPool;
                sPool = nextObj.nextInPool;
                // Unlinks the renderer so the rest of the list isn't reachable through an instance
                // in use.
                nextObj.nextInPool = null;
                sPoolSize--;
                // A pooled renderer may still hold the previous context; setContext rebinds it and
                // every sub-renderer it already created.
                nextObj.setContext(context);
                return nextObj;
            }
        }

        NodeRenderer4 nr = new NodeRenderer4(context);
        return nr;
    }
    
	private void renderMarkerSet(TileSource src, boolean closing) {
		// Each call attaches, draws and closes the marker renderer for a single source.
		// renderMarkers, by contrast, closes only once after all attachments.
		getMarkerRenderer().attachSimple(src, closing);
		getMarkerRenderer().drawFully();
		getMarkerRenderer().close();
	}


    /**
     * Queues a rect into the deferred batch, coalescing it with the last
     * pending rect when both share the same vertical band and meet or
     * overlap horizontally.
     */
    @Override
public void drawRect(float x1, float y1, float x2, float y2) {
        // Only the last pending rect is compared, so merging depends on call order. For example,
        // (0,10,50,20) followed by (50,10,80,20) becomes (0,10,80,20). (60,10,80,20) after
        // (0,10,50,20) does not touch it and is appended instead.
        DeferredDrawBatch batch = getDrawBuffer();
        FloatRect rect = FloatRect.obtain();
        rect.set(x1, y1, x2, y2);
        int pos = batch.pendingRects.size();
        if (pos > 0) {
            FloatRect last = batch.pendingRects.get(pos - 1);
            if (rect.top == last.top && rect.bottom == last.bottom &&
                rect.left <= last.right && last.left <= rect.right) {
                last.left = Math.min(last.left, rect.left);
                last.right = Math.max(last.right, rect.right);
                // The merged-in rect is not kept, so it goes back to its pool right away.
                rect.recycle();
                return;
            }
        }
        batch.pendingRects.add(rect);
    }
	
	public static void clearPool() {
        synchronized (sPoolLock) {
            // Unlinks every pooled renderer, leaving them unreferenced by the pool, and brings the
            // count back to zero.
            while (sPool != null) {
                NodeRenderer4 nextObj = sPool;
                sPool = nextObj.nextInPool;
                nextObj.nextInPool = null;
                sPoolSize--;
            }
            sResetCount = 0;
        }
	}
	
	public static final boolean isVisibleNode(Line line) {
		// A null line counts as not visible, and so does a self-breaking one.
		return line != null && !line.isSelfBreaking();
	}

    /**
     * Restores the layer pushed by {@link #setLayerTypeSave(int, FloatRect)}
     * when the node type required one.
     */
    protected final void restoreLayer(int nodeType) {
        // Must be called with the same node type as the matching setLayerTypeSave so that saves
        // and restores balance on the canvas.
        if (needsLayerSave(nodeType)) {
            canvas.restore();
        }
    }

    /** Pushes a half-transparent layer over the given bounds when the node type requires one. */
    protected final void setLayerTypeSave(int nodeType, FloatRect bounds) {
        if (needsLayerSave(nodeType)) {
            // Nothing is pushed for other node types, so restoreLayer likewise skips its restore
            // for them.
            canvas.saveLayerAlpha(bounds.left, bounds.top, bounds.right, bounds.bottom, 127, 4);
        }
    }

	@Override
	public final void setContext(RenderContext container) {
		// Rebinds the base first, then each sub-renderer already created. Ones still null pick up
		// the host when they are created later.
		super.setContext(container);
		
		if (shapeRenderer != null)
			shapeRenderer.setContext(container);
		
		if (decorRenderer != null)
			decorRenderer.setContext(container);
		
		if (markerRenderer != null)
			markerRenderer.setContext(container);
		
		if (childRenderer != null)
			childRenderer.setContext(container);
	}

    /**
     * Paints a single float into the canvas, translated to the float's
     * bounds (rotated by the owner's writing mode).
     */
    public final void renderFloat(LayerRef entry, FloatRect clip, float alpha) {
        // Marks the float's line as current on the host before any drawing.
        host.setCurrent(entry.getLine());
        canvas.save();
        PoolRect boundsRect = PoolRect.obtain();
        // The writing mode of the float's container gives a rotation count. The bounds are rotated
        // by it so that left and top are read in the rotated frame.
        int rotationCount = LayoutUtils.flipOrientation(entry.getContainer().getWritingMode());
        boundsRect.setRect(entry.bounds);
        InsetUtils.rotateInsets(boundsRect, rotationCount);
        float boundsLeft = boundsRect.left;
        float boundsTop = boundsRect.top;
        // Left and top are copied out before the pooled rect is recycled.
        boundsRect.recycle();
        if (clip != null) {
            // Moves the caller's clip into float-local space, which changes the caller's object.
            // For example, clip (100,100,200,200) with bounds origin (40,30) becomes
            // (60,70,160,170).
            clip.offset(-boundsLeft, -boundsTop);
        }
        canvas.translate(boundsLeft, boundsTop);
        // Each float uses its own pooled sub-renderer, returned as soon as the node is drawn.
        RenderContextPool subRenderer = RenderContextPool.obtain();
        subRenderer.drawNode(host, entry, clip, alpha);
        subRenderer.recycle();
        // Undoes the translate together with the save made above.
        canvas.restore();
    }

    /**
     * Draws connectors for the line's child entries that have a float in the
     * line's inner box.
     */
    public final void renderSelection(Line line, FloatRect clip, float halfWidth, float halfHeight) {
        // hasRenderableContent may lay the line out, but it reports false until the line's
        // floating box exists.
        if (!hasRenderableContent(line, -1)) {
            return;
        }
        LayoutBox box = line.floatingBox;
        if (!box.layers().isEmpty()) {
            // The box origin includes its margins. The canvas moves there and the box bounds are
            // moved into the same box-local space.
            float offsetX = box.getLeft() + box.getMarginLeft();
            float offsetY = box.getTop() + box.getMarginTop();
            canvas.translate(offsetX, offsetY);
            PoolRect rect = PoolRect.obtain();
            box.getBoundsInto(rect);
            rect.offset(-offsetX, -offsetY);
            RecycleIterator<LineData.ChildEntry> iterator = line.lineData.children.iterator();
            for (LineData.ChildEntry entry = iterator.next(); entry != null; entry = iterator.next()) {
                // Type-5 entries are skipped only when not visible; every other entry type is
                // always considered.
                if (5 == entry.type && !entry.isVisible()) {
                    continue;
                }
                // Only entries that map to a float child in the box get a connector.
                LayerRef child = box.childFor(entry);
                if (child != null) {
                    ConnectorPainter.drawConnector(dev(), getSettings(), entry, child, getSettings().connectorStyle, rect, halfWidth, halfHeight);
                }
            }
            iterator.recycle();
            rect.recycle();
            // Undone by hand instead of with save/restore, so this must mirror the translate above
            // exactly.
            canvas.translate(-offsetX, -offsetY);
        }
    }

    /**
     * Iterates the floating children attached to {@code node} and paints
     * each visible one; in the normal pass only those intersecting
     * {@code visible} are drawn.
     */
    protected final void renderFloatList(LayoutBox node, FloatRect visible, float clipBottom) {
        if (!settings.skipFloats) {
            PendingSet<LayerRef> store = node.layers();
            if (store != null && !store.isEmpty()) {

                int writingMode = node.getWritingMode();
                // rotated decides whether non-inline floats are drawn in a rotated frame. rotation
                // is the count used to rotate them.
                boolean rotated = LayoutUtils.isNonZero(writingMode);
                int rotation = LayoutUtils.flipOrientation(writingMode);

                RenderContextPool subRenderer = RenderContextPool.obtain();
                PoolRect bounds = PoolRect.obtain();
                RecycleIterator<LayerRef> iter = store.iterator();
                // Saved because rotated floats force renderPass to 0 while they draw.
                int savedPass = settings.renderPass;
                for (LayerRef entry = iter.next(); entry != null; entry = iter.next()) {
                    // Hidden floats are skipped before any bounds are read.
                    if (entry.isHidden()) continue;

                    entry.getBounds(bounds);
                    // Only pass 0 culls floats against the visible rect; other passes draw every
                    // float that isn't hidden.
                    if (settings.renderPass == 0 && !FloatRect.intersects(bounds, visible)) continue;

                    Element element = entry.getElement();
                    ShapeHost shapeHost;
                    boolean clip;
                    // clip shapes whose host is shorter than the float
                    if (element != null && element.getType() == 204 && (shapeHost = entry.getShapeHost()) != null
                            && shapeHost.height() < entry.height() - 0.01F) {
                        canvas.save();
                        PoolRect shapeBounds = PoolRect.obtain();
                        shapeHost.getBoundsInto(shapeBounds);
                        canvas.clipRect(shapeBounds);
                        shapeBounds.recycle();
                        clip = true;
                    } else {
                        clip = false;
                    }

                    // Cleared before each float so one float's clipped state doesn't carry to the
                    // next.
                    host.clipped = false;
                    if (settings.traceElements) {
                        host.trace(entry.getElement());
                    }

                    entry.getBoundsInto(bounds);
                    // Inline floats are only translated, even in a rotated writing mode.
                    boolean rotate = rotated && !entry.isInline();
                    if (rotate) {
                        canvas.save();
                        RectEdges.rotateRect(canvas, bounds, rotation);
                        // Pass 0 is forced inside the rotated frame, so nested drawing culls
                        // normally; the saved pass comes back after the restore.
                        settings.renderPass = 0;
                    } else {
                        canvas.translate(bounds.left, bounds.top);
                    }

                    // With no clip rect passed, the float draws in full within its translated
                    // frame.
                    subRenderer.drawNode(host, entry, null, clipBottom);

                    if (rotate) {
                        canvas.restore();
                        settings.renderPass = savedPass;
                    } else {
                        canvas.translate(-bounds.left, -bounds.top);
                    }

                    // Records the overflow status for each drawn float using its bounds in node
                    // coordinates.
                    applyFloatPlacement(bounds, node, entry);

                    // The shape clip is restored last because it was saved first, so the saves
                    // nest correctly.
                    if (clip) canvas.restore();
                }
                iter.recycle();
                bounds.recycle();
                subRenderer.recycle();
            }
        }
    }

    /**
     * Paints all balloon annotations attached to the line's inner box
     * that intersect {@code visible}.
     */
    public final void renderBalloons(Line line, FloatRect visible, float clipBottom) {
        if (hasRenderableContent(line, -1)) {
            LayoutBox box = line.floatingBox;
            host.setCurrent(line);
            RecycleIterator<LayerRef> it = box.layers().iterator();
            // The null check only protects the loop; box.layers() was already called above.
            if (it != null) {
                float ctrLeft = box.getLeft() + box.getMarginLeft();
                float ctrTop = box.getTop() + box.getMarginTop();
                canvas.translate(ctrLeft, ctrTop);
                PoolRect rect = PoolRect.obtain();
                // The caller's visible rect is used, or the whole box when there is none, moved
                // into box-local space.
                if (visible != null) {
                    rect.setRect(visible);
                } else {
                    box.getBoundsInto(rect);
                }
                rect.offset(-ctrLeft, -ctrTop);
                RenderContextPool subRenderer = RenderContextPool.obtain();
                PoolRect ctr = PoolRect.obtain();
                LayerRef entry;
                for (entry = it.next(); entry != null; entry = it.next()) {
                    entry.getBoundsInto(ctr);
                    // Only balloons that intersect the visible area are drawn, and they draw in
                    // balloon mode.
                    if (FloatRect.intersects(ctr, rect)) {
                        subRenderer.drawNode(host, entry, rect, ItemRenderer.RenderMode.balloon, clipBottom);
                    }
                }
                ctr.recycle();
                subRenderer.recycle();
                rect.recycle();
                // Restores the translate by hand to match the one above.
                canvas.translate(-ctrLeft, -ctrTop);
                it.recycle();
            }
        }
    }

    /**
     * Draws the cell-level background fill of a line when the cell has a
     * non-tint fill. A black fill is only taken as the current colour.
     * Returns {@code true} if a background was actually drawn.
     */
    public final boolean renderCellBackground(Line line, LayerRef layout, FloatRect inner, boolean broadenClip, float clipBottom) {
        boolean success = false;
        // Nothing is drawn when markers are skipped or the layout is inactive, and the method then
        // returns false.
        if (!settings.skipMarkers && layout.isActive()) {
            Element cell = layout.getElement();
            // Only the default colour mode with a fill that is present and is not a tint goes on.
            if (settings.colorMode==ColorMode.DEFAULT && cell!= null && cell.getFillPaint() != null && !(cell.getFillPaint() instanceof TintFill)) {
                FillPaint fill = cell.getFillPaint();
                int fillColor = fill.getColor();
                // A fill equal to this constant colour only becomes the current colour; nothing is
                // drawn and the result stays false.
                if (fillColor == -16777216) {
                    settings.currentColor = fillColor;
                } else {
                    // Otherwise the fill colour also becomes the text colour before the background
                    // is painted.
                    settings.textColor = fillColor;
                    // A bitmap fill in mode 3 is switched to mode 2 on the fill object itself, so
                    // the change outlasts this call.
                    if (fill instanceof BitmapFill && fill.getMode() == 3) fill.setMode(2);
                    PoolRect rectObj = PoolRect.obtain();
                    line.getContentBounds(rectObj);
                    // Broadening adds half a unit above and below and reaches inner's right edge.
                    // For example, content (0,10,80,30) with inner.right 120 gives
                    // (0,9.5,120,30.5).
                    if (inner != null && broadenClip) {
                        rectObj.top -= 0.5;
                        rectObj.bottom += 0.5;
                        rectObj.right = Math.max(rectObj.right, inner.right);
                    }
                    RenderContextPool subRenderer = RenderContextPool.obtain();
                    subRenderer.drawShape(host, cell, rectObj, 0.0F, clipBottom);
                    subRenderer.recycle();
                    rectObj.recycle();
                    // The fill colour is left as the current colour for the caller after a real
                    // draw.
                    settings.currentColor = fillColor;
                    success = true;
                }

            }
        }
        return success;
    }

    /**
     * Queues an underline span, merging it into the last pending one when
     * thickness and colour match and the spans meet or overlap.
     */
    @Override
    public final void drawUnderline(float start, float end, float thickness, int color) {
        DeferredDrawBatch batch = getDrawBuffer();
        int pos = batch.pendingLines.size();
        boolean added = false;
        if (pos>0) {
            LineSpec ln = batch.pendingLines.get(pos-1);
            // see if it's the same line
            if (ln.y==thickness && ln.color==color) {
                if (ln.startX <= end && start <= ln.endX) {
                    ln.startX = Math.min(ln.startX, start);
                    ln.endX   = Math.max(ln.endX, end);
                    added = true;
                }
            }
        }
        if (!added) {
            // Each span that isn't merged adds a new LineSpec.
            batch.pendingLines.add(new LineSpec(start, end, thickness, color));
        }
    }

    /**
     * Returns whether the line has an inner box to paint, laying the line
     * out first if that has not happened yet.
     */
    public final static boolean hasRenderableContent(Line line, int hotspot) {
        // Returns true only when the floating box already exists. A line without one is laid out
        // if needed but still reports false on this call.
        boolean status = false;
        if (NodeRenderer4.isVisibleNode(line)) {
            if (line.floatingBox == null) {
                if (!line.isLayoutDone()) {
                    line.layoutContent();
                }
            } else {
                status = true;
            }
        }
        return status;
    }

    /**
     * Returns this NodeRenderer to the static pool if it has capacity.
     * After recycle the instance should not be touched.
     */
    public final void recycle() {
        synchronized (sPoolLock) {
            // Once the list holds 16 renderers, further ones are not kept and are left for the
            // garbage collector.
            if (sPoolSize < 16) {
                nextInPool = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }


    /**
     * Convenience entry point: paints {@code layout} at its own bounds.
     */
    public final void renderNode(LayoutBox layout, FloatRect boundingRect, int color, float clipBottom) {
        // The node's own bounds serve as the placement rect, and the temporary rect is recycled
        // after drawing.
        PoolRect rect = PoolRect.obtain();
        layout.getBoundsInto(rect);
        renderNodeInBounds(layout, boundingRect, color, rect, clipBottom);
        rect.recycle();
    }

    /**
     * Paints a single layout node into the canvas at the supplied bounds:
     * clips to the node, prepares selection and highlight spans for lines,
     * paints borders, overlays, markers, decorations, floats and the side
     * box, then restores the canvas and the drawing state.
     */
    public final void renderNodeInBounds(LayoutBox layout, FloatRect boundingRect, int color, FloatRect bounds, float clipBottom) {
        // Translates to the node origin so everything below draws in node-local space. localClip
        // becomes the caller's clip in that space and zero the node's own rect. For example,
        // bounds (100,200,300,260) with no boundingRect gives localClip = (0,0,200,60).
        canvas.save();
        canvas.translate(bounds.left, bounds.top);

        // localClip and zero are pooled and are recycled at the end of this method.
        FloatRect localClip = FloatRect.obtain();
        if (boundingRect == null) {
            localClip.setRect(bounds);
        } else {
            localClip.setRect(boundingRect);
        }
        localClip.offset(-bounds.left, -bounds.top);

        FloatRect zero = FloatRect.obtain();
        // zero is the node's full rect at the new origin, before any margins are taken off.
        zero.set(0.0F, 0.0F, bounds.width(), bounds.height());
        
        if (layout.getType() == 0) {
            Line line = (Line) layout;
            host.setCurrent(line);
            // The host's layout mode picks the clip. Fixed layout clips to the whole node rect,
            // and flow layout clips only between the top and bottom margins.
            int layoutMode = host.layout.getLayoutMode();
            if (LayoutModes.isFixedLayout(layoutMode)) {
                canvas.clipRect(zero);
                // clipSelf strokes an outline inset by the absolute margins, rotated with the
                // line, inside its own save/restore so the rotation doesn't leak.
                if (settings.clipSelf) {
                    PoolRect r = PoolRect.obtain();
                    r.setRect(zero);
                    canvas.save();
                    int orient = line.getOrientation();
                    if (orient != 0) {
                        RectEdges.rotateRect(canvas, r, orient);
                    }
                    // subtract margins while drawing the clipSelf border
                    r.left += Math.abs(line.getMarginLeft());
                    r.top += Math.abs(line.getMarginTop());
                    r.right -= Math.abs(line.getMarginRight());
                    r.bottom -= Math.abs(line.getMarginBottom());
                    paint.strokeRect(r, 0xaaaaaaaa);
                    canvas.restore();
                    r.recycle();
                }
            } else if (LayoutModes.isFlowLayout(layoutMode)) {
                // For example, zero (0,0,200,60) with top margin 4 and bottom margin 6 clips to
                // (0,4,200,54).
                zero.top += line.getMarginTop();
                zero.bottom -= line.getMarginBottom();
                canvas.clipRect(zero, true);
            }

        } else if (layout.getType() == 3) {
            // Type-3 nodes are clipped to their whole rect; other types are not clipped here.
            canvas.clipRect(zero);
        }
        
        // These six settings are saved here and put back at the end, so changes made while
        // painting this node don't reach the caller.
        boolean showSelection = settings.selectionInline;
        boolean selectionBlock = settings.selectionBlock;
        boolean showBody = settings.balloonsActive;
        int currentColor = settings.currentColor;
        boolean currBalloons = settings.wantBalloons;
        boolean currMarkers = settings.wantMarkers;
        settings.currentColor = color;

        if (layout.getType() == 0) {
            // At selection level 2, selection shows only on the line that holds selectionY,
            // meaning top <= selectionY < bottom.
            if (settings.selectionLevel == 2 && (bounds.top > settings.selectionY || settings.selectionY >= bounds.bottom)) {
                settings.selectionInline = false;
                settings.selectionBlock = false;
            }
            // prepare selection spans
            DrawState v = settings;
            int lvl = layout.getLayout().getType();
            if (v.selectionInline) {
                v.caretRuns = null;
                // A nonzero selection level takes runs from the owner box's layout at that level
                // without any overlap test.
                if (v.selectionLevel != 0) {
                    v.selectionRuns = v.textEngine.selectionFor(layout.getLayout().getOwnerBox().getLayoutForLevel(v.selectionLevel), v.selectionStart, v.selectionEnd);
                    if (v.focusStart != -1 && v.focusEnd != -1) {
                        v.caretRuns = v.textEngine.selectionFor(layout.getLayout().getOwnerBox().getLayoutForLevel(v.selectionLevel), v.focusStart, v.focusEnd);
                    }
                } else {
                    int start = v.selectionStart;
                    int end = v.selectionEnd;
                    int fstart = v.focusStart;
                    int fend = v.focusEnd;
                    boolean skip = false;
                    // The overlap test runs only when the selection level equals this layout's
                    // type. A set focus range decides the skip in place of the selection range.
                    if (v.selectionLevel == lvl) {
                        boolean overlaps = layout.overlapsRange(start, end);
                        skip = fstart != -1 && fend != -1 ? !layout.overlapsRange(fstart, fend) : !overlaps;
                    }
                    if (skip) {
                        v.selectionInline = false;
                    } else {
                        // A reversed range (end < start) leaves selectionRuns as it was.
                        if (end >= start) {
                            // a collapsed caret selects the preceding character
                            if (end == start && v.collapsedCaret) {
                                // For example, a collapsed caret at 5 selects 4 to 4, and one at 0
                                // stays at 0.
                                int caret = Math.max(start - 1, 0);
                                v.selectionRuns = v.textEngine.selectionFor(layout.getLayout(), caret, caret);
                            } else {
                                v.selectionRuns = v.textEngine.selectionFor(layout.getLayout(), start, end);
                            }
                        }
                        if (fstart != -1 && fend != -1) {
                            v.caretRuns = v.textEngine.selectionFor(layout.getLayout(), fstart, fend);
                        }
                    }
                }
            }

            // Each run that has offsets marks the range from offset to offset plus its text
            // length. For example, text of length 3 at offsets 10 and 20 marks 10–13 and 20–23.
            if (settings.collectHighlights) {
                ShapeGroup2 mj = layout.getLayout();
                RunMap rnghold = new RunMap();
                // prepareRuns is matched by endRuns on both branches below.
                runSource.prepareRuns();
                RunRing glsh = runSource.currentRuns();
                if (glsh != null && glsh.size() != 0) {
                    RunNode head = glsh.head;
                    // The ring is circular with head as a sentinel, so iteration starts after it
                    // and stops on reaching it again.
                    for (RunNode run = head.next; run != head; run = run.next) {
                        if (run.offsets.size() > 0) {
                            int len = run.text.length();
                            for (Integer offset : run.offsets) {
                                int pos = offset;
                                settings.textEngine.markRange(mj, pos, pos + len, rnghold);
                            }
                        }
                    }
                    runSource.endRuns();
                    // highlightRuns is replaced or cleared here and is not part of the saved
                    // settings restored at the end.
                    if (!rnghold.runs.isEmpty()) {
                        settings.highlightRuns = rnghold;
                    } else {
                        settings.highlightRuns = null;
                    }
                } else {
                    runSource.endRuns();
                }

            }
        }

        BorderSet borders = null;
        SubFrame aux = null;
        TileSource img;
        if (layout.getType() == 0) {
            Line line = (Line) layout;
            // For lines, the tile source and outer borders depend on skipFloats, with borders also
            // needing float frames off. The side frame depends on skipSide.
            img = settings.skipFloats ? null : line.getTileSource();
            if (!settings.skipFloats && !settings.useFloatFrames) {
                borders = line.outerBorders;
            }
            if (!settings.skipSide) {
                aux = line.secondaryFrame;
            }
            if (childRenderer == null) {
                childRenderer = new BorderPainter2(host);
            }
            // Line floats are painted in localClip before the layer is pushed and before any
            // borders.
            childRenderer.renderFloats(line, localClip, clipBottom);
        } else if (layout.getType() == 14) {
            // Type-14 boxes contribute only their side box; they have no tile source or borders.
            FlowBox pic = (FlowBox) layout;
            if (!settings.skipSide) {
                aux = pic.sideBox;
            }
            img = null;
        } else {
            img = null;
        }
        // Pushes the layer over localClip; restoreLayer near the end pops it for the same node
        // type.
        setLayerTypeSave(layout.getType(), localClip);

        // Inner borders paint under the content; outer and line borders paint after it, above.
        if (borders != null) {
            renderOverlays(layout, borders.innerBorders, localClip, clipBottom);
        }
        
        // A tile source that isn't closing draws before the content; a closing one draws after the
        // borders.
        if (img != null && !img.closing) {
            renderMarkerSet(img, false);
        }

        float translateX = layout.getMarginLeft();
        float translateY = layout.getMarginTop();
        // renderPass is saved separately because a rotated node overwrites it.
        int oldRenderPass = settings.renderPass;
        canvas.save();
        // inner is localClip in the margin-shifted frame that the content draws in.
        FloatRect inner = FloatRect.obtain();
        inner.setRect(localClip);
        int orientation = layout.getOrientation();
        // A non-zero orientation rotates the canvas about zero and stores the orientation as
        // renderPass, which turns off pass-0 culling in decorations and floats.
        if (orientation != 0) {
            RectEdges.rotateRect(canvas, zero, orientation);
            settings.renderPass = orientation;
        }
        canvas.translate(translateX, translateY);
        // For example, localClip (0,0,200,60) with margins (10,5) gives inner (-10,-5,190,55).
        inner.offset(-translateX, -translateY);

        renderMarkers(layout);

        // collect balloons and extra draw items for lines
        if (layout.getType() == 0 && (settings.wantBalloons || settings.wantMarkers)) {
            Line line = (Line) layout;
            RenderResult obgr = host.balloonSource.current().builder.build(line, settings.textEngine, settings, host.layout, clipBottom);
            if (obgr != null) {
                if (settings.wantBalloons) {
                    boolean hasBalloons = obgr.balloons != null && !obgr.balloons.isEmpty();
                    if (hasBalloons) {
                        // Balloons are published through the settings; balloonsActive is reset
                        // from the snapshot at the end.
                        settings.balloons = obgr.balloons;
                        settings.balloonsActive = true;
                    } else {
                        settings.balloonsActive = false;
                    }
                }
                // Draw items are appended to the host's item list and stay there after this call
                // returns.
                boolean hasItems = obgr.drawItems != null && !obgr.drawItems.isEmpty();
                if (hasItems) {
                    ArrayList<DrawItem> items = obgr.drawItems;
                    ItemDrawHost g = host.itemHost;
                    g.items.addAll(g.items.size(), items);
                }
            }
        }
        renderDecorations(layout, inner, clipBottom);

        // renderFloatList checks skipFloats again itself, so this check only saves the call.
        if (!settings.skipFloats) {
            renderFloatList(layout, inner, clipBottom);
        }

        if (aux != null) {
            // The side frame gets its own pooled renderer, recycled right after, so this
            // renderer's sub-renderers stay untouched.
            NodeRenderer4 child = obtain(host);
            child.renderNode(aux, inner, settings.currentColor, clipBottom);
            child.recycle();
        }

        // The deferred rects and underlines are drawn only when the display flag is set.
        if (DisplayFlags.hasDisplayFlag(settings.getDisplayFlags())) {
            getDrawBuffer().drawPending(canvas, inner);
        }

        // The margin translate is undone before the restore that also drops any rotation.
        canvas.translate(-translateX, -translateY);
        canvas.restore();
        settings.renderPass = oldRenderPass;

        if (borders != null) {
            renderOverlays(layout, borders.outerBorders, localClip, clipBottom);
            renderOverlays(layout, borders.lineBorders, localClip, clipBottom);
        }
        
        if (img != null && img.closing) {
            renderMarkerSet(img, true);
        }
        // Pops the layer pushed by setLayerTypeSave for the same node type.
        restoreLayer(layout.getType());
        inner.recycle();

        // Restores the snapshot taken before the selection and balloon setup.
        settings.selectionInline = showSelection;
        settings.selectionBlock = selectionBlock;
        settings.balloonsActive = showBody;
        settings.currentColor = currentColor;
        settings.wantBalloons = currBalloons;
        settings.wantMarkers = currMarkers;
        localClip.recycle();
        zero.recycle();
        // Matches the first save, removing the node translate and the node clip.
        canvas.restore();
    }


    /**
     * Paints the text of a table cell's tile in the colour left under it (the cell's shading, or
     * -1 over a filled background), as a line of the tile's box.
     */
    public final void renderLine(TileEdges tile, FloatRect clip, int color, float clipBottom) {
        if (shapeRenderer == null) {
            // Shared with the type-1 decoration path, so it is created once per renderer.
            shapeRenderer = new LineRenderer(host);
            shapeRenderer.setParent(this);
        }
        int currentColor = settings.currentColor;
        // The colour is swapped in only for this draw and put back afterwards.
        settings.currentColor = color;
        PoolRect bounds = PoolRect.obtain();
        tile.getBoundsInto(bounds);
        shapeRenderer.drawLine(tile, bounds, tile.getParentBox(), clip, clipBottom);
        bounds.recycle();
        settings.currentColor = currentColor;
    }

    /**
     * Paints a single float without a clip and at full opacity.
     */
    public final void renderFloatDefault(LayerRef entry, float alpha) {
        renderFloat(entry, null, 1.0F);
    }

    /** Renders all the floating border entries of a node that intersect a specified frame. */
    protected final void renderOverlays(LayoutBox parent, PendingSet<FloatEntry> z_items, FloatRect boundingRect, float alpha) {
        // Returns at once when floats are skipped or the set is empty.
        if (settings.skipFloats || z_items.isEmpty())
            return;

        RecycleIterator<FloatEntry> iterator = z_items.iterator();
        FloatEntry floatData = iterator.next();
        while (floatData != null) {
            // Each entry's layer is painted through renderFloatItem with the alternate-frame and
            // margin flags both true.
            renderFloatItem(parent, floatData.layer, boundingRect, true, true, alpha);
            floatData = iterator.next();
        }
        iterator.recycle();
    }

    /** Renders a floating child if it intersects a specified frame. */
    protected final void renderFloatItem(LayoutBox parent, LayerRef floatEntry, FloatRect boundingRect, boolean alternateFrame, boolean marginPass, float clipBottom) {
        PoolRect floatRect = PoolRect.obtain();

        // The first placement, with alternate true, is used only for the overflow status and the
        // visibility test.
        positionFloatRect(floatEntry, parent, alternateFrame, marginPass, true, floatRect);
        applyFloatPlacement(floatRect, parent, floatEntry);
        // A null bounding rect never culls, so every float is drawn.
        boolean skipFather = boundingRect != null && !FloatRect.intersects(boundingRect, floatRect);

        if (skipFather) {
            floatRect.recycle();
        } else {
            host.clipped = false;

            if (settings.traceElements) {
                host.trace(floatEntry.getElement());
            }

            // The second placement, with alternate false, gives the rect the float is actually
            // drawn at.
            positionFloatRect(floatEntry, parent, alternateFrame, marginPass, false, floatRect);

            canvas.translate(floatRect.left, floatRect.top);
            FloatRect localBounds = FloatRect.obtain();

            if (boundingRect != null) {
                localBounds.setRect(boundingRect);
                // For example, boundingRect (0,0,200,100) with float origin (50,20) becomes
                // (-50,-20,150,80).
                localBounds.offset(-floatRect.left, -floatRect.top);
            } else {
                localBounds.recycle();
                localBounds = null;
            }

            RenderContextPool subRenderer = RenderContextPool.obtain();
            // The sub-renderer gets the clip in float-local space, or null for no clip.
            subRenderer.drawNode(host, floatEntry, localBounds, clipBottom);
            subRenderer.recycle();

            // restore world position
            canvas.translate(-floatRect.left, -floatRect.top);

            // A null localBounds was already recycled when it was set to null.
            if (localBounds != null) {
                // Only the non-null case is recycled here, so the pooled rect is never released
                // twice.
                localBounds.recycle();
            }

            floatRect.recycle();
        }
    }

    /**
     * Paints the node's child decorations (text blocks, shapes, embedded
     * boxes, marker groups and anchored floats). In the normal pass children
     * above the visible rect are skipped and the walk stops below it.
     */
    protected final void renderDecorations(LayoutBox node, FloatRect visible, float clipBottom) {
        // Nodes without decorations draw nothing and obtain no pooled objects.
        if (node.hasDecorations()) {
            RecycleIterator<RangeNode> iterator = node.getDecorations().iterator();
            PoolRect bounds = PoolRect.obtain();
            while (true) {
                RangeNode child = iterator.next();
                if (child == null) {
                    break;
                }
                int type = child.getType();
                // Type-2 cell blocks are handled fully here and never reach the bounds test below.
                if (type == 2) {
                    CellItem block = (CellItem) child;
                    // With float frames, a reference block draws its target float by index instead
                    // of its own tiles, and nothing when no float matches.
                    if (settings.useFloatFrames && block.isReference()) {
                        LayerRef floatRef = (LayerRef) node.findFloatingChildByIndex(block.getTargetIndex());
                        if (floatRef != null) {
                            renderFloatItem(node, floatRef, visible, false, true, clipBottom);
                        }
                        continue;
                    }
                    // Cell blocks are drawn only in pass 0; other passes skip them.
                    if (settings.renderPass == 0) {
                        boolean visibleBlock;
                        if (block != null && !block.getTiles().isEmpty()) {
                            PoolRect segmentBounds = PoolRect.obtain();
                            RecycleIterator<TileEdges> segments = block.getTiles().iterator();
                            while (true) {
                                TileEdges segment = segments.next();
                                if (segment == null) {
                                    visibleBlock = false;
                                    break;
                                }
                                // A linked segment that isn't the owner, in a block that is its
                                // parent's last decoration, is tested through its owner segment.
                                if (segment.isLinked() && !segment.isOwner() && block.getParentBox().getDecorations().getLast() == block) {
                                    segment = segment.getOwner();
                                }
                                segment.getBoundsInto(segmentBounds);
                                // A block is visible when any segment overlaps the visible rect
                                // vertically; touching edges don't count.
                                if (segmentBounds.top < visible.bottom && visible.top < segmentBounds.bottom) {
                                    visibleBlock = true;
                                    break;
                                }
                            }
                            segments.recycle();
                            segmentBounds.recycle();
                        } else {
                            visibleBlock = false;
                        }
                        if (visibleBlock) {
                            child.getBoundsInto(bounds);
                            if (decorRenderer == null) {
                                decorRenderer = new InlineLayoutRenderer(host);
                                decorRenderer.setParent(this);
                            }
                            // The cell's lines are drawn at the block's own bounds, clipped to the
                            // visible rect.
                            decorRenderer.renderLines(block, bounds, node, visible, clipBottom);
                        }
                    }
                    continue;
                }
                child.getBoundsInto(bounds);
                if (settings.renderPass == 0) {
                    // In pass 0 a child above the visible rect is skipped, and the first child at
                    // or below its bottom ends the walk. This relies on decorations being ordered
                    // by top.
                    if (visible.top >= bounds.bottom) {
                        continue;
                    }
                    if (bounds.top >= visible.bottom) {
                        break;
                    }
                }
                // Type-1 children are shape hosts drawn by the shared line renderer.
                if (type == 1) {
                    if (shapeRenderer == null) {
                        shapeRenderer = new LineRenderer(host);
                        shapeRenderer.setParent(this);
                    }
                    shapeRenderer.drawLine((ShapeHost) child, bounds, node, visible, clipBottom);
                    continue;
                }
                if (type == 11) {
                    // Type-11 embeds draw their content at the embed's bounds with a pooled
                    // renderer; an empty embed draws nothing.
                    EmbeddedBox content = ((EmbedNode) child).content;
                    if (content != null) {
                        NodeRenderer4 renderer = obtain(host);
                        renderer.renderNodeInBounds(content, visible, settings.currentColor, bounds, clipBottom);
                        renderer.recycle();
                    }
                    continue;
                }
                if (type == 13) {
                    ShapeCollection container = (ShapeCollection) child;
                    PoolRect groupBounds = PoolRect.obtain();
                    RecycleIterator<FlowBox> groups = container.getGroups().iterator();
                    // One pooled renderer serves every group in the collection and is recycled
                    // after the loop.
                    NodeRenderer4 renderer = obtain(host);
                    // groups are painted last to first
                    groups.toLast();
                    while (true) {
                        FlowBox group = groups.next();
                        if (group == null) {
                            break;
                        }
                        group.getBoundsInto(groupBounds);
                        canvas.save();
                        // Each group is clipped to its own bounds inside a save/restore, so groups
                        // can't paint over one another's area.
                        canvas.clipRect(groupBounds, true);
                        renderer.renderNodeInBounds(group, visible, settings.currentColor, groupBounds, clipBottom);
                        canvas.restore();
                    }
                    groups.recycle();
                    groupBounds.recycle();
                    renderer.recycle();
                    continue;
                }
                // With float frames, type-9 children draw the float they own, if one is found. Any
                // other type falls through and draws nothing.
                if (settings.useFloatFrames && type == 9) {
                    LayerRef floatRef = (LayerRef) node.findChildByOwner(child);
                    if (floatRef != null) {
                        renderFloatItem(node, floatRef, visible, false, true, clipBottom);
                        continue;
                    }
                    continue;
                }
            }
            // Pooled rect and iterator go back after the walk, including when it ends early at the
            // visible bottom.
            bounds.recycle();
            iterator.recycle();
        }
    }

    /** Paints the node's marker tile sources and closes the marker renderer if any were drawn. */
    protected final void renderMarkers(LayoutBox node) {
        // Every attachment is drawn as closing. The marker renderer is closed once, and only if at
        // least one attachment was drawn.
        if (node.hasAttachments() && !settings.skipMarkers) {
            RecycleIterator<TileSource> iterator = node.getAttachments().iterator();
            boolean drawn = false;
            while (true) {
                TileSource src = iterator.next();
                if (src == null) {
                    break;
                }
                getMarkerRenderer().attachSimple(src, true);
                getMarkerRenderer().drawFully();
                drawn = true;
            }
            iterator.recycle();
            if (drawn) {
                getMarkerRenderer().close();
            }
        }
    }
}
