package unnamed;

/**
 * The layout of a section framed in pages, each as high as the view: one column the page's text
 * width, where a box that would cross a page's bottom starts the next page.
 */
public final class FrameStrategy extends LayoutStrategy {
    public FrameStrategy(Document2 host, LayoutState layoutState, Section section, RenderLock renderLock,
            FrameCache frameCache, LayoutContext layoutContext, PendingSet<Invalidation> pending, LayoutListener listener) {
        super(host, layoutState, section, renderLock, frameCache, layoutContext, pending, listener);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    protected void placed(Line line) {
        float page = section.getVisibleHeight();
        if (page > 0) {
            float pageBottom = ((int) (line.getTop() / page) + 1) * page;
            if (line.getBottom() > pageBottom && line.getTop() > pageBottom - page) {
                line.offset(0f, pageBottom - line.getTop());
            }
            layoutState.pageIndex = (int) (line.getTop() / page);
            layoutState.pageCount = layoutState.pageIndex + 1;
        }
    }
}
