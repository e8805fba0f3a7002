package unnamed;

/**
 * The layout of a section in two columns, each half the text width less a gap: boxes go down the
 * first column until one would pass the view's bottom; it and the boxes after it go down the
 * second from the top.
 */
public final class ColumnStrategy extends LayoutStrategy {
    private static final float GAP = 18f;

    public ColumnStrategy(Document2 host, LayoutState layoutState, Section section, RenderLock renderLock,
            FrameCache frameCache, LayoutContext layoutContext, PendingSet<Invalidation> pending, LayoutListener listener) {
        super(host, layoutState, section, renderLock, frameCache, layoutContext, pending, listener);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    protected float columnWidth() {
        return (super.columnWidth() - GAP) / 2;
    }

    @Override
    protected float columnLeft() {
        return super.columnLeft() + layoutState.columnIndex * (columnWidth() + GAP);
    }

    @Override
    protected void placed(Line line) {
        float limit = section.getVisibleHeight();
        if (layoutState.columnIndex == 0 && limit > 0 && line.getBottom() > limit && line.getTop() > 0) {
            layoutState.columnIndex = 1;
            line.set(columnLeft(), 0f, columnLeft() + columnWidth(), line.getBottom() - line.getTop());
        }
    }

    /** Lays out one more box of an embedded section's columns, widening rect around it. */
    public boolean layoutColumns(FloatRect rect) {
        Line line = layoutNextLine();
        if (line == null) {
            return false;
        }
        rect.unionWith(line);
        return true;
    }
}
