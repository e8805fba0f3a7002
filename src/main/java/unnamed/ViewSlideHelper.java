/*
 * Slides the editor view sideways to cover or uncover the info flow host. startScroll shows the
 * info flow, computes the distance to the target edge, starts a FlingScroller and posts
 * scrollRunnable. Each run reads the scroller position, shifts contentView by the step through
 * layout, and re-posts itself until the scroller finishes or the view reaches an edge. stopScroll
 * then hides or shows the info flow depending on the chosen direction. snapToEdge and fling only
 * pick that direction.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import cn.norvavio.moffice.writer.view.editor.EditorView;

public final class ViewSlideHelper
{

    /**
     * When the editor slid back in, the info flow beside it is hidden; when it slid away, the info flow shows.
     */
    void stopScroll()
    {
        moved = false;
        // Removing the posted runnable ends the step loop even if the scroller is still running.
        contentView.removeCallbacks(scrollRunnable);
        if(!scroller.isFinished())
            scroller.abortAnimation();
        if(showing)
            scrollController.hide();
        else
            scrollController.show();
    }

    public ViewSlideHelper(EditorView editorview, EditorContext editorcontext) {
        scrollRunnable = new Runnable() {
            @Override
            public final void run() {
                if(!scroller.computeScrollOffset()) {
                    stopScroll();
                    return;
                }
                int currX = scroller.getCurrX();
                int currY = scroller.getCurrY();
                int dx = currX - lastX;
                int dy = currY - lastY;
                if(dx != 0 || dy != 0) {
                    if(!moved)
                        moved = true;
                    // Leftward steps stop with the right edge at 0. If a step would overshoot, the
                    // view is pinned at -width..0 and scrolling stops.
                    if(dx < 0) {
                        if(contentView.getRight() + dx >= 0) {
                            contentView.layout(contentView.getLeft() + dx, contentView.getTop(), dx + contentView.getRight(), contentView.getBottom());
                        } else
                        if(contentView.getRight() > 0) {
                            contentView.layout(-contentView.getWidth(), contentView.getTop(), 0, contentView.getBottom());
                            stopScroll();
                        }
                    } else
                    if(contentView.getLeft() + dx <= 0) {
                        contentView.layout(contentView.getLeft() + dx, contentView.getTop(), dx + contentView.getRight(), contentView.getBottom());
                    } else
                    if(contentView.getLeft() < 0) {
                        contentView.layout(0, contentView.getTop(), contentView.getWidth(), contentView.getBottom());
                        stopScroll();
                    }
                }
                lastX = currX;
                lastY = currY;
                contentView.post(scrollRunnable);
            }

        };
        editorView = editorview;
        // contentView and editorView are the same view.
        contentView = editorView;
        scrollController = editorcontext.getInfoFlowHost();
        scroller = new FlingScroller(editorView.getContext(), new AccelerateInterpolator());
    }

    public boolean startScroll(int velocityX, int velocityY, boolean show) {
        scrollController.show();
        showing = show;
        lastX = 0;
        lastY = 0;
        int distanceX;
        int viewWidth = 0;
        // Showing slides back to left 0; hiding moves the right edge to 0, fully off the left
        // side.
        if(show)
            distanceX = -contentView.getLeft();
        else
            distanceX = -contentView.getRight();
        viewWidth = editorView.getDocumentView().visibleRect.width();
        float t = 0.0f;
        // The duration scales with the share of the visible width to travel. Example: distance
        // -540 over width 1080 gives t = 0.5 and 300 × 0.5 = 150.
        if(viewWidth != 0) {
            t = Math.abs((float)distanceX / (float)viewWidth);
        }
        scroller.startFling(0, 0, distanceX, 0, velocityX, velocityY, (int)(300F * t));
        // Removing before posting keeps a single runnable chain when a new scroll interrupts one
        // in progress.
        contentView.removeCallbacks(scrollRunnable);
        contentView.post(scrollRunnable);
        return true;
    }

    public final boolean snapToEdge() {
        // A right edge short of half the width slides away; otherwise the view slides back in.
        if(contentView.getRight() < contentView.getWidth() / 2)
            return startScroll(0, 0, false);
        else
            return startScroll(0, 0, true);
    }

    public final boolean fling(int velocityX, int velocityY) {
        // Any velocityX above -500 slides the view in. Example: -800 slides it away, while -200 or
        // +300 slide it back.
        if(velocityX > -500)
            return startScroll(velocityX, velocityY, true);
        else
            return startScroll(velocityX, velocityY, false);
    }

    boolean moved;
    FlingScroller scroller;
    View contentView;
    int lastX;
    int lastY;
    private InfoFlowHost scrollController;
    Runnable scrollRunnable;
    private boolean showing;
    private EditorView editorView;
}
