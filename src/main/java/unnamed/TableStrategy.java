package unnamed;

/** The layout of a table's section: one column the page's text width, as the default. */
public final class TableStrategy extends LayoutStrategy {
    public TableStrategy(Document2 host, LayoutState layoutState, Section section, RenderLock renderLock,
            FrameCache frameCache, LayoutContext layoutContext, PendingSet<Invalidation> pending, LayoutListener listener) {
        super(host, layoutState, section, renderLock, frameCache, layoutContext, pending, listener);
    }

    @Override
    public int getType() {
        return 3;
    }
}
