package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;

/**
 * Watches the touches on the window's content while a show plays: a touch outside the content
 * while the bars show (not full screen) is the play's, not the window's.
 */
public final class TouchOverlay implements AutoDestroyActivity.OnDestroyListener {
    /** Tells the overlay how the play shows. */
    public interface Callback {
        boolean isFullScreen();
    }

    private View content;
    private Callback callback;

    public TouchOverlay(View content, Callback callback) {
        this.content = content;
        this.callback = callback;
    }

    final boolean onTouch(MotionEvent event) {
        if (this.content == null || this.callback == null || this.callback.isFullScreen()) {
            return false;
        }
        return event.getY() < this.content.getTop() || event.getY() > this.content.getBottom();
    }

    public void release() {
        this.content = null;
        this.callback = null;
    }

    @Override
    public void onDestroy() {
        release();
    }
}
