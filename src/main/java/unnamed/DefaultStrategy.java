/*
 * Keeps all of LayoutStrategy's behaviour, passing each collaborator straight to it, and adds only
 * getType, which reports layout type 0.
 */
package unnamed;

/** The default layout: one column the page's text width. */
public final class DefaultStrategy extends LayoutStrategy {
    public DefaultStrategy(Document2 host, LayoutState layoutState, Section section, RenderLock renderLock,
            FrameCache frameCache, LayoutContext layoutContext, PendingSet<Invalidation> pending, LayoutListener listener) {
        super(host, layoutState, section, renderLock, frameCache, layoutContext, pending, listener);
    }

    @Override
    public int getType() {
        return 0;
    }
}
