/*
 * Coordinates incremental layout of one section of a host document. It holds the layout state,
 * caches, render lock and invalidation queue that it shares with its helpers, and hands
 * line-by-line work to a LayoutStrategy chosen from the section's layout mode. The constructor
 * wires the shared objects, setSection pushes the section and its style sheet into the metrics
 * cache, the engine and its sub-layouts, and init resets the layout state before building and
 * starting a strategy. Layout then advances through layoutRange, layoutNext and layoutUntil, which
 * take the render lock when it is free, widen a dirty rectangle with each new line and release the
 * lock. After scrolls and engine rebuilds, relayoutVisible lays out again only the lines that
 * overlap the viewport.
 */
package unnamed;

import java.util.Arrays;

public final class LayoutController {

    /**
     * The document being laid out, shared with the render lock, layout context, layout state and
     * engine; layout reads its page blocks and grows its height and bottom.
     */
    public Document2 host;

    public LayoutEngine engine;
    /**
     * Null until resetStrategy runs, and replaced whenever the section's layout mode no longer
     * matches its type; most methods call it without a null check, so they need init first.
     */
    public LayoutStrategy strategy;

    public Document3 document;

    /**
     * Set to true only at the end of init; complete holds the last strategy.isComplete() result
     * that updateComplete stored.
     */
    public boolean initialized;
    public boolean complete;

    public Section section;

    public Cursor2 cursor;

    public RenderLock renderLock;

    public LayoutContext layoutContext;

    public LayoutState layoutState;

    public FrameCache frameCache;

    public MetricsCache metricsCache;

    public FrameState frameState;

    public LayoutListener listener;

    /**
     * Invalidations not yet laid out. When it is non-empty, layoutRange lays out the dirty region
     * again instead of resuming, and scrollToIndex runs layoutRange before jumping; init hands its
     * entries back to the frame cache.
     */
    public PendingSet<Invalidation> pending;
    public InvalidationQueue queue;


    /**
     * Scratch rectangle reused by layoutRange to gather the area of the lines laid out in one
     * call; flushQueue and scrollToIndex pass it back into layoutRange and scrollBy.
     */
    FloatRect dirtyRect = new FloatRect();


    /**
     * The order matters: the section is stored and shown first, then styles are resolved from its
     * sheet, then the engine and each existing sub-layout are pointed at it, and the strategy
     * last.
     */
    public final void setSection(Section section) {
        this.section = section;
        host.getRenderView().setSection(section);

        MetricsCache metricsCache = this.metricsCache;
        metricsCache.styleSheet = section.getStyleSheet();
        // Clearing first leaves slots that no resolver fills as null, instead of holding styles
        // from the previous section's sheet.
        Arrays.fill(metricsCache.resolvedStyles, null);
        for (StyleResolver resolver : metricsCache.resolvers) {
            if (resolver != null) {
                resolver.resolve(metricsCache.styleSheet, metricsCache.resolvedStyles);
            }
        }

        LayoutEngine engine = this.engine;
        engine.section = section;
        engine.lineContext.section = section;
        // A section without a painter gets the engine's default painter; when there is no default,
        // hasPainter is cleared and the section stays without one.
        if (section.getPainter() == null) {
            if (engine.defaultPainter == null) {
                engine.hasPainter = false;
            } else {
                section.setPainter(engine.defaultPainter);
            }
        }
        // Page and flow layouts take the painter only when one exists and otherwise keep their
        // previous painter, while the overlay layout below takes whatever the section returns,
        // null included.
        if (engine.pageLayout != null) {
            PageLayout pageLayout = engine.pageLayout;
            pageLayout.owner.section = section;
            Painter painter = section.getPainter();
            if (painter != null) {
                pageLayout.painter = painter;
            }
            pageLayout.styleSheet = section.getStyleSheet();
        }
        if (engine.flowLayout != null) {
            FlowLayout flowLayout = engine.flowLayout;
            flowLayout.owner.section = section;
            if (section != null) {
                Painter painter = section.getPainter();
                if (painter != null) {
                    flowLayout.painter = painter;
                }
                // The owner's section was set to this section just above, so this reads the same
                // sheet as section.getStyleSheet().
                flowLayout.styleSheet = flowLayout.owner.section.getStyleSheet();
            }
        }
        if (engine.overlayLayout != null) {
            OverlayLayout overlayLayout = engine.overlayLayout;
            overlayLayout.painter = section.getPainter();
            overlayLayout.styleSheet = section.getStyleSheet();
            overlayLayout.renderer.attach(overlayLayout.owner);
        }

        // Before the first resetStrategy the strategy is null, so a section set from the
        // constructor skips this step.
        if (strategy != null) {
            strategy.setSection(section);
        }
    }

    /**
     * Keeps the current strategy and only resets it when its type equals the section's layout
     * mode; otherwise it disposes the strategy and builds a new one: mode 1 column, 2 frame, 3
     * table, anything else default. For example, a table strategy (type 3) on a section switched
     * to mode 1 is replaced by a ColumnStrategy. The early return skips the engine wiring,
     * refreshEngine and metrics invalidation. For a mode outside 0 to 3 the match test never
     * passes, so each call builds a new DefaultStrategy.
     */
    public final void resetStrategy() {
        if (strategy != null) {
            int type = section.getLayoutMode();
            int sty = strategy.getType();

            // the current strategy already matches the section's layout mode
            if ((sty == 0 && type == 0) ||
                    (sty == 3 && type == 3) ||
                    (sty == 2 && type == 2) ||
                    (sty == 1 && type == 1)) {
                strategy.reset();
                return;
            }
        }

        if (strategy != null) {
            strategy.dispose();
            strategy = null;
        }

        switch (section.getLayoutMode()) {
            case 1:
                strategy = new ColumnStrategy(
                        host,
                        layoutState,
                        section,
                        renderLock,
                        frameCache,
                        layoutContext,
                        pending,
                        listener);
                break;
            case 2:
                strategy = new FrameStrategy(
                        host,
                        layoutState,
                        section,
                        renderLock,
                        frameCache,
                        layoutContext,
                        pending,
                        listener);
                break;
            case 3:
                strategy = new TableStrategy(
                        host,
                        layoutState,
                        section,
                        renderLock,
                        frameCache,
                        layoutContext,
                        pending,
                        listener);
                break;
            default:
                strategy = new DefaultStrategy(
                        host,
                        layoutState,
                        section,
                        renderLock,
                        frameCache,
                        layoutContext,
                        pending,
                        listener);
                // Only the default strategy gets initDefaults.
                strategy.initDefaults();
                break;
        }
        // The new strategy must have the engine and context before refreshEngine rebuilds and lays
        // out the visible lines.
        strategy.setEngine(engine);
        strategy.setLayoutContext(layoutContext);
        refreshEngine();

        metricsCache.invalidate();
    }

    /**
     * After the strategy scrolls, an embedded section asks its parent (if it has one) to lay out
     * instead of laying out itself; a top-level section runs layoutRange, which also writes the
     * resulting dirty area back into rect. Visible lines are laid out again in both cases.
     */
    public final void scrollBy(float dy, FloatRect rect, boolean needUpdate) {
        strategy.scrollBy(dy, needUpdate);
        if (section.isEmbedded()) {
            ParentSection parent = section.getParent();
            if (parent != null) {
                parent.requestLayout();
            }
        } else {
            layoutRange(rect);
        }
        relayoutVisible();
    }

    /**
     * Leaves the render lock released on return. For layout mode 0, after the jump it scrolls by
     * the content height less 72 and then restores the scroll top it saved after the jump.
     */
    public final void scrollToIndex(int index) {
        if (!renderLock.isHeld()) {
            renderLock.acquire();
        }

        if (!pending.isEmpty()) {
            // layoutRange with null starts from an empty dirty rectangle and releases the lock
            // before returning, so the lock is taken again here.
            layoutRange(null);
            if (!renderLock.isHeld()) {
                renderLock.acquire();
            }
        }
        strategy.scrollToIndex(index);

        if (section.getLayoutMode() == 0) {
            float scrollTop = section.getScrollTop();
            float contentHeight = strategy.getContentHeight();
            scrollBy(contentHeight - 72, dirtyRect, false);
            // scrollBy reaches layoutRange for a top-level section, which releases the lock, so it
            // is taken again before relayoutVisible.
            if (!renderLock.isHeld()) {
                renderLock.acquire();
            }
            relayoutVisible();
            section.setScrollTop(scrollTop);
        }

        if (renderLock.isHeld()) {
            renderLock.release();
        }
    }

    /**
     * Returns null without further layout when the strategy has no line at position; otherwise the
     * line is attached to the engine and the strategy then finishes or continues layout, depending
     * on whether it reports completion.
     */
    public final Line lineAt(int position) {
        strategy.prepare();
        Line line = strategy.lineAt(position);
        if (line != null) {
            engine.attachLine(line);

            if (updateComplete()) {
                strategy.completeLayout();
            } else {
                strategy.layoutPartial();
            }
        }
        return line;
    }

    public final void setInteractive(boolean interactive) {
        strategy.setInteractive(interactive);
    }

    public final void finishLayout() {
        strategy.finish();
    }

    /**
     * Runs only when relayout is enabled and the engine's section is not composing; in that case
     * relayoutPending is left as it was, and every path inside clears it. It starts at the first
     * line whose bottom lies below the view top, or at the last line when none does, and lays out
     * each line in turn until one's top reaches the view bottom. For example, scroll top 100 and
     * visible height 400 give a window from 100 to 500.
     */
    private void relayoutVisible() {
        if (section.isRelayoutEnabled() && !engine.section.isComposing()) {

            // The page host is read through the engine's line context rather than this
            // controller's host field.
            final Document2 pageHost = engine.lineContext.layoutState.host;

            if (!pageHost.pageBlocks.blocks.isEmpty()) {
                if (pageHost.hasDirtyPages() || pageHost.hasPendingPages()) {
                    final float viewTop = engine.section.getScrollTop();
                    final float viewBottom = engine.section.getVisibleHeight() + viewTop;

                    final ItemCursor itemCursor = pageHost.openLineCursor();
                    // skip lines that end above the visible area
                    Line activeLine = itemCursor.nextLine();
                    while (activeLine != null && !(activeLine.getBottom() > viewTop)) {
                        activeLine = itemCursor.nextLine();
                        if (activeLine != null) {
                            continue;
                        }
                        break;
                    }

                    // When every line ends above the view, the cursor goes to the end and the last
                    // line becomes the start point.
                    if (activeLine == null) {
                        itemCursor.moveToEnd();
                        activeLine = itemCursor.previous();
                    }

                    if (activeLine == null) {
                        engine.relayoutPending = false;
                        return;
                    }

                    // moveTo places the cursor on the start line; when it returns null the cursor
                    // is recycled and nothing is laid out.
                    activeLine = itemCursor.moveTo(activeLine);
                    if (activeLine == null) {
                        itemCursor.recycle();
                        engine.relayoutPending = false;
                        return;
                    }

                    // Cleared first so that only changes made in this pass trigger commitChanges.
                    engine.changed = false;
                    for (; ; activeLine = itemCursor.nextLine()) {
                        if (!(activeLine != null && activeLine.getTop() < viewBottom)) {
                            break;
                        }

                        engine.lineContext.currentLine = activeLine;

                        engine.relayoutCurrentLine();
                    }
                    itemCursor.recycle();

                    if (engine.changed) {
                        engine.commitChanges();
                    }
                    engine.relayoutPending = false;
                } else {
                    engine.relayoutPending = false;
                }
            } else {
                engine.relayoutPending = false;
            }
        }

    }

    /**
     * Returns whether the strategy applied any pending invalidations; in layout mode 0 an update
     * also runs layoutRange on dirtyRect, which then starts from its own last contents. The isHeld
     * check keeps the lock from being released a second time after layoutRange released it.
     */
    public final boolean flushQueue() {
        boolean update = false;
        if (!renderLock.isHeld()) {
            renderLock.acquire();
        }

        update = strategy.applyPending();
        if (update) {
            if (section.getLayoutMode() == 0) {
                layoutRange(dirtyRect);
            }
        }

        if (renderLock.isHeld()) {
            renderLock.release();
        }

        return update;
    }


    public final void refreshEngine() {
        engine.rebuild();
        relayoutVisible();
    }


    /**
     * Synchronized on this controller, so concurrent register and unregister calls run one at a
     * time; other methods take no monitor.
     */
    public final synchronized boolean registerTarget(LayoutTarget target) {
        return queue.register(target);
    }

    public final synchronized void unregisterTarget(LayoutTarget target) {
        queue.unregister(target);
    }

    /**
     * Seeds dirtyRect from rect, or empties it for null, then resumes the strategy or, with
     * pending invalidations, lays the dirty region out again. It lays lines until layout
     * completes, or until content height reaches the view bottom while the host has page blocks.
     * For example, scroll top 200 and visible height 600 keep it going until content height
     * reaches 800. rect receives the final dirty area, and a non-empty incoming rect makes the
     * result true even when no line was added.
     */
    public final boolean layoutRange(FloatRect rect) {
        boolean update = false;
        if (!renderLock.isHeld()) {
            renderLock.acquire();
        }

        if (rect != null) {
            dirtyRect.setRect(rect);
        } else {
            dirtyRect.setEmpty();
        }

        float scrollTop = section.getScrollTop();
        float visibleHeight = section.getVisibleHeight();

        float bottom = scrollTop + visibleHeight;
        if (pending.isEmpty()) {
            strategy.resume();
        } else {
            strategy.relayout(dirtyRect);
        }
        float contentHeight = strategy.getContentHeight();

        Line hintLine = null;
        Line line = null;

        PageBlocks storage = host.pageBlocks;
        // lay out until the visible area is filled or the layout completes
        while ((!updateComplete()) && ((contentHeight < (bottom)) || storage.blocks.isEmpty())) {

            // A paused strategy adds no line, but layoutPartial still runs on each pass.
            if (!strategy.isPaused()) {
                line = strategy.layoutNextLine();
                if (line != null) {
                    if (hintLine == null) {
                        hintLine = line;
                    }

                    // The first line sets all four edges; later lines widen only top and bottom,
                    // so left and right keep the first line's edges or those passed in.
                    if (dirtyRect.isEmpty()) {
                        dirtyRect.set(line.getLeft(), line.getTop(), line.getRight(), line.getBottom());
                        update = true;
                    } else {
                        dirtyRect.top = Math.min(dirtyRect.top, line.getTop());
                        dirtyRect.bottom = Math.max(dirtyRect.bottom, line.getBottom());
                        update = true;
                    }
                }
            }

            if (!updateComplete()
                    && strategy.layoutPartial()) {
                update = true;
            }

            contentHeight = strategy.getContentHeight();
        }

        if (updateComplete() && strategy.completeLayout()) {
            update = true;
        }


        if (update) {
            // hintLine is the first line laid out in this call, or null when none was.
            strategy.notifyUpdated(hintLine);
        }

        // The host height only grows here, never shrinks.
        host.setHeight(Math.max(strategy.getContentHeight(), host.height()));

        if (renderLock.isHeld()) {
            renderLock.release();
        }
        if (rect != null) {
            rect.setRect(dirtyRect);
        }
        return !dirtyRect.isEmpty();
    }

    /**
     * An embedded section in column mode casts the strategy to ColumnStrategy and lets it lay out
     * columns. Otherwise it returns false when the strategy has nothing more or is already
     * complete (finishing layout in the latter case), and else runs one layoutNext step and
     * returns its result.
     */
    public final boolean layoutUntil(FloatRect rect) {

        boolean ret = false;

        if (!renderLock.isHeld()) {
            renderLock.acquire();
        }

        if (section.isEmbedded() && section.isColumnMode()) {
            ret = ((ColumnStrategy) strategy).layoutColumns(rect);
        } else {
            if (strategy.hasMore()) {
                if (updateComplete()) {
                    strategy.completeLayout();
                    if (renderLock.isHeld()) {
                        renderLock.release();
                    }
                    return ret;
                }

                // layoutNext releases the lock itself, so the isHeld check below finds it free.
                ret = layoutNext(rect);
            } else {
                if (renderLock.isHeld()) {
                    renderLock.release();
                }
                return ret;
            }

        }

        updateComplete();

        if (renderLock.isHeld()) {
            renderLock.release();
        }
        return ret;
    }

    /**
     * Refreshes the cached complete flag from the strategy; callers use it after every step
     * because any step can finish the layout.
     */
    public boolean updateComplete() {
        complete = strategy.isComplete();
        return complete;
    }

    /**
     * Runs one layout step: advance, lay at most one line unless paused, then finish or continue
     * partial layout, notify listeners, and grow the host bottom. rect, which may be null, is
     * widened in the same way as dirtyRect in layoutRange. Returns true only when a new line was
     * produced.
     */
    public final boolean layoutNext(FloatRect rect) {
        boolean ret = true;

        if (!renderLock.isHeld()) {
            renderLock.acquire();
        }

        strategy.getContentHeight();
        strategy.advance();

        boolean update = false;

        Line nextLine = null;

        if (!strategy.isPaused()) {

            nextLine = strategy.layoutNextLine();
            if (nextLine != null) {
                if (rect != null) {
                    if (rect.isEmpty()) {
                        rect.set(nextLine.getLeft(), nextLine.getTop(), nextLine.getRight(), nextLine.getBottom());
                    } else {
                        rect.top = Math.min(rect.top, nextLine.getTop());
                        rect.bottom = Math.max(rect.bottom, nextLine.getBottom());
                    }
                }
                update = true;
            }
        }

        if (updateComplete()) {
            if (strategy.completeLayout()) {
                update = true;
            }
        } else {
            if (strategy.layoutPartial()) {
                update = true;
            }
        }

        if (update) {
            strategy.notifyUpdated(nextLine);
        }

        host.setBottom(Math.max(strategy.getContentHeight(), host.getBottom()));

        renderLock.release();

        ret = nextLine != null;
        return ret;
    }


    /**
     * Insertions and deletions also invalidate cached metrics; every call asks the strategy for a
     * relayout.
     */
    public final void onLayoutChanged(boolean insertOrDelete) {
        if (insertOrDelete) {
            metricsCache.invalidate();
        }
        strategy.requestRelayout();
    }

    /**
     * Returns pending invalidations to the frame cache, clears the queue, resets every
     * layout-state field and the frame stack to the root frame, then builds and starts a strategy.
     * resetStrategy reads the section's layout mode, so a section must be set before this call.
     */
    public final void init() {
        frameCache.recycle(pending);
        queue.clear();

        LayoutState layoutState = this.layoutState;
        layoutState.paragraph = null;
        layoutState.run = null;
        layoutState.table = null;
        layoutState.frame = null;
        layoutState.cell = null;
        layoutState.row = null;
        layoutState.shape = null;
        layoutState.pendingLine = null;
        layoutState.pendingBlock = null;
        layoutState.lastLine = null;
        layoutState.anchorLine = null;
        layoutState.lastBlock = null;
        layoutState.indentStep = 20.0F;
        layoutState.inTable = false;
        layoutState.inFrame = false;
        layoutState.inHeader = false;
        layoutState.inFooter = false;
        layoutState.hasFloats = false;
        layoutState.breakPending = false;
        layoutState.breakType = 0;
        layoutState.columnBreak = false;
        layoutState.sectionBreak = false;
        layoutState.keepWithNext = false;
        layoutState.keepTogether = false;
        layoutState.widowControl = false;
        layoutState.spacingSuppressed = false;
        layoutState.currentY = 0.0F;
        layoutState.pageIndex = 0;
        layoutState.pageCount = 1;
        layoutState.columnIndex = 0;
        layoutState.lineIndex = 0;
        layoutState.blockIndex = 0;
        layoutState.layoutPhase = 2;
        layoutState.startOffset = 0;
        layoutState.reachedEnd = false;
        layoutState.frameStack.reset(layoutState.rootFrame);
        resetStrategy();
        strategy.start();
        initialized = true;
    }


    /**
     * The layout context is built before the layout state that takes it, then linked back to that
     * state and its layout info; the queue shares the frame cache, pending set, frame state and
     * metrics cache. Section and strategy stay null, so setSection and init are needed before
     * layout.
     */
    public LayoutController(Document2 host,
                            LayoutListener listener) {

        this.host = host;
        this.document = host.nodeFactory;

        frameCache = new FrameCache();
        layoutContext = new LayoutContext(host);

        metricsCache = new MetricsCache();
        frameState = new FrameState();
        renderLock = new RenderLock(host);
        layoutState = new LayoutState(host, frameCache, layoutContext, frameState, metricsCache);
        layoutContext.layoutState = layoutState;
        layoutContext.layoutInfo = layoutState.layoutInfo;

        pending = new PendingSet<Invalidation>();
        queue = new InvalidationQueue(frameCache, pending, frameState, metricsCache);

        this.listener = listener;

        engine = new LayoutEngine(host, layoutState, null, renderLock, frameCache, layoutContext);
    }


    /**
     * setSection runs while the strategy is still null, so only the section, caches and engine are
     * wired here.
     */
    public LayoutController(Document2 host,
                            Section section,
                            LayoutListener listener) {
        this(host, listener);
        setSection(section);
    }
}
