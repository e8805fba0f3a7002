package unnamed;

import android.view.MotionEvent;

/**
 * The info flow at the end of the writer's document (InfoFlowController): it is shown when the
 * editor is scrolled past the document's end or slid sideways, and takes the scrolls, drags and
 * flings that go beyond the document.
 */
public interface InfoFlowHost {
    void onFlingBegin(MotionEvent downEvent, MotionEvent moveEvent, float velocity);

    void onLayoutChanged(int layoutMode, boolean alwaysShow);

    void settleLayout();

    boolean isInfoFlowEnabled();

    boolean isInfoFlowLayoutMode();

    boolean isBlocked();

    boolean isVisible();

    void show();

    void hide();

    void resetPosition();

    void stopFling();

    void dispose();

    void registerUpdateListener();

    boolean tryScroll(int dx, int dy);

    boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY);

    void setBlocked(boolean blocked);

    void setSuspended(boolean suspended);
}
