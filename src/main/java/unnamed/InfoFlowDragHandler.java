/*
 * Handles drag scrolling for the info flow. onScroll marks the view as scrolling once the finger
 * has moved past the touch slop on either axis. It then sends the vertical distance through the
 * base class's stepped dispatch. Normal steps and overscroll both end in the view's dispatchFling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import cn.norvavio.moffice.writer.shell.infoflow.InfoFlowListViewV;
import cn.norvavio.moffice.writer.shell.infoflow.WriterInfoFlowV;
import cn.norvavio.moffice.writer.view.editor.EditorView;

public final class InfoFlowDragHandler extends InfoFlowScrollHandler {
    /**
     * Scaled touch slop for the list's display, read once at construction.
     */
    private int touchSlop;

    public InfoFlowDragHandler(EditorView editorView, InfoFlowListViewV listView, WriterInfoFlowV writerInfoFlowV, InfoFlowController infoFlowController) {
        super(editorView, listView, writerInfoFlowV, infoFlowController);
        this.touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    @Override
    protected final void applyScrollStep(MotionEvent startEvent, MotionEvent endEvent, int scrollX, int scrollY) {
        this.infoFlowView.dispatchFling(startEvent, endEvent, scrollX, scrollY);
    }

    @Override
    protected final void applyOverScroll(MotionEvent startEvent, MotionEvent endEvent, int scrollX, int scrollY) {
        applyScrollStep(startEvent, endEvent, scrollX, scrollY);
    }

    public final boolean onScroll(MotionEvent startEvent, MotionEvent endEvent, float distanceX, float distanceY) {
        boolean handled = false;
        // If either event is missing, this returns false and scrolls nothing.
        if (!(startEvent == null || endEvent == null)) {
            handled = true;
            float dx = Math.abs(endEvent.getRawX() - startEvent.getRawX());
            // Compares the total raw movement since the gesture began, not the per-update
            // distance; with a slop of 16, a drag 20 px down sets the flag even when each update
            // was small.
            if (Math.abs(endEvent.getRawY() - startEvent.getRawY()) > ((float) this.touchSlop) || dx > ((float) this.touchSlop)) {
                this.infoFlowView.setShouldScroll(true);
            }
            // Only the vertical distance is used, truncated to int; horizontal movement only
            // counts toward the slop test.
            super.scrollByDelta(startEvent, endEvent, (int) distanceY);
        }
        return handled;
    }
}
