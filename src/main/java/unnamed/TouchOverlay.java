package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;

/** The window's content as play watches it, with how play shows (full screen or with its bars). */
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

    public void release() {
        this.content = null;
        this.callback = null;
    }

    @Override
    public void onDestroy() {
        release();
    }
}
