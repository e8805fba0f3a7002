/*
 * Splits a vertical scroll delta among the editor, the info flow container and its list, based on
 * the container's scrollY. At 0 the editor scrolls through applyScrollStep. Up to lowerScrollLimit
 * only the container moves. Up to upperScrollLimit the list is also moved in proportion via
 * scrollRatio. Up to viewportHeight plus topOffset the container moves alone again, and beyond
 * that the list scrolls its items. Subclasses define what a step and an overscroll do, and
 * scrollByDelta is the entry point. updateScrollMetrics recomputes the bands from the display
 * height and must run again when that height changes.
 */
package unnamed;

import android.view.MotionEvent;

import cn.norvavio.moffice.writer.shell.infoflow.InfoFlowListViewV;
import cn.norvavio.moffice.writer.shell.infoflow.WriterInfoFlowV;
import cn.norvavio.moffice.writer.view.editor.EditorView;

public abstract class InfoFlowScrollHandler {
    protected static final String TAG = null;
    protected InfoFlowController scrollHost;
    protected EditorView editorView;
    /**
     * lowerScrollLimit is the controller's expanded height; upperScrollLimit is the display height
     * adjusted for the top inset.
     */
    protected int lowerScrollLimit;
    protected int upperScrollLimit;
    /**
     * Maps the band between the two limits onto contentHeight; with content 300, upper 1800 and
     * lower 600 it is 0.25.
     */
    protected float scrollRatio;
    /**
     * These three are read from the controller once; updateScrollMetrics does not refresh them.
     */
    protected final int topOffset;
    protected final int contentHeight;
    protected final int bottomOffset;
    protected WriterInfoFlowV infoFlowView;
    protected InfoFlowListViewV listView;
    protected int viewportHeight;
    /**
     * Set by updateScrollMetrics and consumed by the next dispatch, which invalidates the view
     * once.
     */
    private boolean needsInvalidate;

    public InfoFlowScrollHandler(EditorView editorView, InfoFlowListViewV listView, WriterInfoFlowV writerInfoFlowV, InfoFlowController infoFlowController) {
        this.editorView = editorView;
        this.scrollHost = infoFlowController;
        this.infoFlowView = writerInfoFlowV;
        this.listView = listView;
        this.topOffset = this.scrollHost.getStartMargin();
        this.contentHeight = this.scrollHost.getCollapsedHeight();
        this.bottomOffset = this.scrollHost.getHandleHeight();
        updateScrollMetrics();
    }

    private void dispatchScroll(MotionEvent startEvent, MotionEvent endEvent, int scrollX, int scrollY) {
        int lowerScrollLimitInternal;
        int i;
        if (scrollY > 0) {
            this.scrollHost.hideReturnButton();
            // With the container at 0, the editor takes the delta first, up to its maximum scroll.
            // With the editor at 950 of 1000 and a delta of 100, the editor takes 50, the
            // controller is shown and the container takes the other 50.
            if (this.infoFlowView.getScrollY() == 0) {
                if (this.editorView.getScrollY() + scrollY <= this.editorView.getMaxScrollY()) {
                    applyScrollStep(startEvent, endEvent, 0, scrollY);
                } else if (this.editorView.getScrollY() < this.editorView.getMaxScrollY()) {
                    this.scrollHost.show();
                    lowerScrollLimitInternal = this.editorView.getMaxScrollY() - this.editorView.getScrollY();
                    applyScrollStep(startEvent, endEvent, 0, lowerScrollLimitInternal);
                    scrollBy(0, scrollY - lowerScrollLimitInternal);
                    this.infoFlowView.invalidate();
                } else {
                    this.scrollHost.show();
                    scrollBy(0, scrollY);
                    this.infoFlowView.invalidate();
                }
            } else if (this.infoFlowView.getScrollY() + scrollY <= this.lowerScrollLimit) {
                scrollBy(0, scrollY);
            } else if (this.infoFlowView.getScrollY() + scrollY <= this.upperScrollLimit) {
                scrollBy(0, scrollY);
                // The list offset is progress through the band times scrollRatio, minus
                // (contentHeight minus the current gap). The gap is the list top minus (editor
                // bottom plus topOffset), so progress runs from 0 at the lower limit to about
                // contentHeight at the upper.
                lowerScrollLimitInternal = ((int) (((float) (this.infoFlowView.getScrollY() - this.lowerScrollLimit)) * this.scrollRatio)) - (this.contentHeight - (this.listView.getTop() - (this.editorView.getBottom() + this.topOffset)));
                this.listView.moveVertically(lowerScrollLimitInternal);
            } else if (this.infoFlowView.getScrollY() < this.upperScrollLimit) {
                i = this.viewportHeight;
                scrollBy(0, Math.min(i - this.infoFlowView.getScrollY(), scrollY));
                i = this.listView.getTop() - (this.editorView.getBottom() + this.topOffset);
                this.listView.moveVertically(i);
            } else if (this.infoFlowView.getScrollY() + scrollY < this.viewportHeight + this.topOffset) {
                scrollBy(0, scrollY);
            } else if (this.infoFlowView.getScrollY() < this.viewportHeight + this.topOffset) {
                lowerScrollLimitInternal = (this.viewportHeight + this.topOffset) - this.infoFlowView.getScrollY();
                scrollBy(0, lowerScrollLimitInternal);
                this.listView.scrollListBy(scrollY - lowerScrollLimitInternal);
            } else {
                this.listView.scrollListBy(scrollY);
            }
        } else if (scrollY < 0) {
            // Steps are at most 100 px from scrollByDelta, so this needs a step of more than 36 px
            // upward while the list is past its first item.
            if (scrollY < -36 && this.listView.getFirstVisiblePosition() > 0) {
                this.scrollHost.showReturnButton();
            }
            // Below viewportHeight the return button is hidden, and the bands are walked in
            // reverse of the positive branch.
            if (this.infoFlowView.getScrollY() < this.viewportHeight) {
                this.scrollHost.hideReturnButton();
                if (this.infoFlowView.getScrollY() + scrollY >= this.upperScrollLimit) {
                    scrollBy(0, scrollY);
                } else if (this.infoFlowView.getScrollY() + scrollY >= this.lowerScrollLimit) {
                    scrollBy(0, scrollY);
                    lowerScrollLimitInternal = this.listView.getTop() - (this.editorView.getBottom() + this.topOffset);
                    i = (int) (((float) (this.upperScrollLimit - this.infoFlowView.getScrollY())) * this.scrollRatio);
                    this.listView.moveVertically(lowerScrollLimitInternal - i);
                } else if (this.infoFlowView.getScrollY() >= this.lowerScrollLimit) {
                    scrollBy(0, scrollY);
                    lowerScrollLimitInternal = (this.listView.getTop() - (this.editorView.getBottom() + this.topOffset)) - this.contentHeight;
                    this.listView.moveVertically(lowerScrollLimitInternal);
                } else if (this.infoFlowView.getScrollY() + scrollY > 0) {
                    scrollBy(0, scrollY);
                } else if (this.infoFlowView.getScrollY() > 0) {
                    int rightVelocityY = this.infoFlowView.getScrollY() + scrollY;
                    scrollBy(0, -this.infoFlowView.getScrollY());
                    applyScrollStep(startEvent, endEvent, 0, rightVelocityY);
                    this.scrollHost.hide();
                } else {
                    // Already at 0, the subclass decides how the overscroll is used.
                    applyOverScroll(startEvent, endEvent, 0, scrollY);
                }
            } else if (this.listView.getFirstChildTop() == 0) {
                scrollBy(0, scrollY);
            } else if (this.infoFlowView.getScrollY() == this.viewportHeight + this.topOffset) {
                lowerScrollLimitInternal = this.listView.getFirstChildTop();
                if (Integer.MAX_VALUE != lowerScrollLimitInternal) {
                    scrollY = scrollY < lowerScrollLimitInternal ? lowerScrollLimitInternal : scrollY;
                }
                this.listView.scrollListBy(scrollY);
            } else if (this.infoFlowView.getScrollY() > this.viewportHeight) {
                scrollBy(0, this.viewportHeight - this.infoFlowView.getScrollY());
            }
        }
        if (this.needsInvalidate) {
            this.needsInvalidate = false;
            this.infoFlowView.invalidate();
        }
    }

    protected abstract void applyOverScroll(MotionEvent startEvent, MotionEvent endEvent, int scrollX, int scrollY);

    protected abstract void applyScrollStep(MotionEvent startEvent, MotionEvent endEvent, int scrollX, int scrollY);

    /**
     * scrollX is ignored; every container move locks orientation and sends statistics around the
     * scroll.
     */
    private void scrollBy(int scrollX, int scrollY) {
        this.scrollHost.lockOrientation();
        this.infoFlowView.scrollBy(0, scrollY);
        this.scrollHost.sendStatistics();
    }

    // Dispatches the delta in steps of at most 100 pixels.
    public final void scrollByDelta(MotionEvent startEvent, MotionEvent endEvent, int scrollY) {
        // A delta of 250 is dispatched as 100, 100, then 50; exactly 100 gives one step of 100
        // followed by a dispatch of 0.
        int step = scrollY > 0 ? 100 : -100;
        while (Math.abs(scrollY) >= 100) {
            scrollY -= step;
            dispatchScroll(startEvent, endEvent, 0, step);
        }
        dispatchScroll(startEvent, endEvent, 0, scrollY);
    }

    public final void updateScrollMetrics() {
        this.needsInvalidate = true;
        this.viewportHeight = DeviceUtil2.getDisplayHeight(this.infoFlowView.getContext());
        this.upperScrollLimit = this.scrollHost.adjustForTopInset(this.viewportHeight);
        this.lowerScrollLimit = this.scrollHost.getExpandedHeight();
        this.scrollRatio = ((float) this.contentHeight) / ((float) (this.upperScrollLimit - this.lowerScrollLimit));
    }

    /** Forgets the last gesture's state at a new touch: the metrics are taken afresh. */
    public final void reset() {
        updateScrollMetrics();
    }

    protected final int getScrollY() {
        return this.infoFlowView.getScrollY();
    }
}
