package unnamed;

/**
 * Lays out the lines of one section: the line being laid out and its context, the section's
 * painter (the engine's default one where the section has none), and the page, flow and overlay
 * layouts that the section's layout mode uses. Lines laid out again are committed together.
 */
public final class LayoutEngine {
    public final Document2 host;
    public Section section;
    public final LineContext lineContext;
    public Painter defaultPainter;
    public boolean hasPainter = true;
    public PageLayout pageLayout;
    public FlowLayout flowLayout;
    public OverlayLayout overlayLayout;
    /** Lines of the view wait to be laid out again. */
    public boolean relayoutPending;
    /** A line was laid out again since the last commit. */
    public boolean changed;

    public LayoutEngine(Document2 host, LayoutState layoutState, Painter defaultPainter, RenderLock renderLock,
            FrameCache frameCache, LayoutContext layoutContext) {
        this.host = host;
        this.defaultPainter = defaultPainter;
        this.lineContext = new LineContext(layoutState);
    }

    /** The line being laid out, in its section, with the state of the pass. */
    public static final class LineContext {
        public Section section;
        public final LayoutState layoutState;
        public Line currentLine;

        LineContext(LayoutState layoutState) {
            this.layoutState = layoutState;
        }
    }

    /** Makes the line the one laid out now, and lays its objects out. */
    public void attachLine(Line line) {
        lineContext.currentLine = line;
        if (!line.isLayoutDone()) {
            line.layoutContent();
        }
    }

    /** Lays the current line's objects out again, if they were changed since. */
    public void relayoutCurrentLine() {
        Line line = lineContext.currentLine;
        if (line != null && !line.isLayoutDone()) {
            line.layoutContent();
            changed = true;
        }
    }

    /** The lines laid out again are shown: the document view, which draws them, is drawn again. */
    public void commitChanges() {
        changed = false;
        if (host.view != null) {
            (host.view.getDocumentView() != null ? host.view.getDocumentView() : host.view).postInvalidate();
        }
    }

    /** Makes the layouts that the section's layout mode uses: pages, or the flow, and the overlay. */
    public void rebuild() {
        int mode = section == null ? 0 : section.getLayoutMode();
        pageLayout = LayoutModes.isPageLayout(mode) ? new PageLayout(this) : null;
        flowLayout = LayoutModes.isFlowLayout(mode) ? new FlowLayout(this) : null;
        overlayLayout = new OverlayLayout(this);
        Painter painter = section == null ? null : section.getPainter();
        if (pageLayout != null) {
            pageLayout.painter = painter;
        }
        if (flowLayout != null) {
            flowLayout.painter = painter;
        }
        overlayLayout.painter = painter;
        overlayLayout.renderer.attach(this);
        relayoutPending = true;
    }
}
