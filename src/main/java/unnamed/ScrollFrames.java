package unnamed;

import android.graphics.Rect;

/**
 * The frames that bound an editor's scrolling: the range its scroll position may take, and the
 * frame of its content in scroll coordinates.
 */
public final class ScrollFrames {
    public final Rect scrollRange = new Rect();
    public final Rect contentFrame = new Rect();
}
