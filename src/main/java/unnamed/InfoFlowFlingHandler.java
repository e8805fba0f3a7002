/*
 * Runs animated flings for the info flow. onFling drops velocities below 500 on either axis, then
 * starts the scroller in one of two ways: a fixed 800 ms scroll that snaps the container to the
 * upper limit, or a velocity fling. flingRunnable reposts itself on the view and feeds the change
 * in scroller Y into the base class's stepped dispatch until the scroller finishes. stopFling then
 * clears state and notifies the pager. beginFling must run before the runnable, because it resets
 * lastX/lastY and stores the events that every step passes on.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import cn.norvavio.moffice.writer.shell.infoflow.InfoFlowListViewV;
import cn.norvavio.moffice.writer.shell.infoflow.WriterInfoFlowV;
import cn.norvavio.moffice.writer.view.editor.EditorView;

public final class InfoFlowFlingHandler extends InfoFlowScrollHandler {
    /**
     * Scroller positions start at the origin; only differences between ticks reach the view.
     */
    private FlingScroller2 scroller;
    private MotionEvent startEvent;
    private MotionEvent endEvent;
    protected Runnable flingRunnable;
    /**
     * Reused buffer holding the filtered x and y velocities.
     */
    private int[] flingVelocity;
    private boolean flinging;
    /**
     * Scroller position seen on the previous tick; each new tick scrolls by the difference in Y.
     */
    private int lastX;
    private int lastY;

    public InfoFlowFlingHandler(EditorView editorView, InfoFlowListViewV listView, WriterInfoFlowV infoFlowView, InfoFlowController scrollHost) {
        super(editorView, listView, infoFlowView, scrollHost);
        this.flingVelocity = new int[2];
        this.flingRunnable = new Runnable() {
            @Override
            public final void run() {
                if (InfoFlowFlingHandler.this.scroller.computeScrollOffset()) {
                    int newX = InfoFlowFlingHandler.this.scroller.getCurrX();
                    int newY = InfoFlowFlingHandler.this.scroller.getCurrY();
                    // Skips dispatch when the scroller has not moved. X is compared here, but only
                    // the Y difference is ever scrolled.
                    if (!(newX == InfoFlowFlingHandler.this.lastX && newY == InfoFlowFlingHandler.this.lastY)) {
                        InfoFlowFlingHandler.super.scrollByDelta(InfoFlowFlingHandler.this.startEvent, InfoFlowFlingHandler.this.endEvent, newY - InfoFlowFlingHandler.this.lastY);
                    }
                    InfoFlowFlingHandler.this.lastX = newX;
                    InfoFlowFlingHandler.this.lastY = newY;
                    // Reposting keeps the animation running on the view's queue until
                    // computeScrollOffset returns false.
                    InfoFlowFlingHandler.this.infoFlowView.post(InfoFlowFlingHandler.this.flingRunnable);
                    return;
                }
                InfoFlowFlingHandler.this.stopFling();
            }
        };
        this.scroller = new FlingScroller2(editorView.getContext(), new AccelerateDecelerateInterpolator());
    }

    @Override
    protected final void applyScrollStep(MotionEvent startEvent, MotionEvent endEvent, int scrollX, int scrollY) {
        this.infoFlowView.scrollPagerBy(scrollX, scrollY);
    }

    public final void beginFling(MotionEvent startEvent, MotionEvent endEvent) {
        this.startEvent = startEvent;
        this.endEvent = endEvent;
        // Zeroing matches the scroller's origin, so the first tick's delta equals its first Y
        // position.
        this.lastY = 0;
        this.lastX = 0;
        this.flinging = true;
    }

    @Override
    protected final void applyOverScroll(MotionEvent startEvent, MotionEvent endEvent, int scrollX, int scrollY) {
        // At or above the container's top, the delta also scrolls the editor; the pager is
        // scrolled in every case.
        if (this.infoFlowView.getScrollY() <= 0) {
            this.infoFlowView.scrollEditorBy(scrollY);
        }
        applyScrollStep(startEvent, endEvent, scrollX, scrollY);
    }

    public final void stopFling() {
        // The flag makes a second call a no-op.
        if (this.flinging) {
            this.flinging = false;
            this.infoFlowView.removeCallbacks(this.flingRunnable);
            if (!this.scroller.isFinished()) {
                this.scroller.abortAnimation();
            }
            // The pager hears about the end only when the editor's view state is active and a
            // pager exists.
            if (this.editorView.getViewState() != null && this.editorView.getViewState().active && this.infoFlowView.getFlowPager() != null) {
                this.infoFlowView.getFlowPager().onScrollEnd();
            }
        }
    }

    public final boolean isFlinging() {
        return this.flinging;
    }

    /**
     * Treats currentY as a delta and ignores currentX; always returns true.
     */
    public final boolean continueFling(int currentX, int currentY) {
        super.scrollByDelta(this.startEvent, this.endEvent, currentY);
        return true;
    }

    public final boolean isFinished() {
        return this.scroller.isFinished();
    }

    public final boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
        boolean z = false;
        this.flingVelocity[0] = (int) velocityX;
        this.flingVelocity[1] = (int) velocityY;
        // With velocities (300, -1200), x becomes 0 and y stays -1200.
        if (Math.abs(velocityX) < 500.0f) {
            this.flingVelocity[0] = 0;
        }
        if (Math.abs(velocityY) < 500.0f) {
            this.flingVelocity[1] = 0;
        }
        // If both velocities are filtered out or an event is missing, this returns false without
        // touching any running fling.
        boolean missVelocity = this.flingVelocity[0] == 0 && this.flingVelocity[1] == 0;
        if (!missVelocity && startEvent != null && endEvent != null) {
            beginFling(startEvent, endEvent);
            // Snap case: a negative vertical velocity above -7000 while the container sits
            // strictly between 0 and the upper limit. With scrollY 400 and a limit of 1800, the
            // scroller moves 1400 over 800 ms.
            boolean inSpeedRange = this.flingVelocity[1] < 0 && this.flingVelocity[1] > -7000;
            boolean passInsideRange = getScrollY() > 0 && getScrollY() < this.scrollHost.adjustForTopInset(this.viewportHeight);
            if (inSpeedRange && passInsideRange) {
                z = true;
            }
            if (z) {
                this.scroller.startScroll(0, 0, 0, this.scrollHost.adjustForTopInset(this.viewportHeight) - getScrollY(), 800);
            } else {
                this.scroller.fling(this.flingVelocity[0], this.flingVelocity[1]);
            }
            // Removing first leaves exactly one runnable pending.
            this.infoFlowView.removeCallbacks(this.flingRunnable);
            this.infoFlowView.post(this.flingRunnable);
            z = true;
        }
        return z;
    }
}
