package unnamed;

import android.view.MotionEvent;

/** Takes the writer editor's touches before the editor does (the laser pen of share play). */
public interface InputListener {
    /** True when the touch is used up. */
    boolean onTouch(MotionEvent event);
}
