/*
 * Holds one shared list of views; update walks it and posts an invalidate to each view, which
 * Android allows from outside the UI thread.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

/** The views that show the open deck's slides: an update redraws them all. */
public final class SlideViewRegistry {
    private static final SlideViewRegistry INSTANCE = new SlideViewRegistry();
    private final ArrayList<View> views = new ArrayList<View>();

    public static SlideViewRegistry getInstance() {
        return INSTANCE;
    }

    public void register(View view) {
        // The contains check keeps each view listed once, so a repeated register doesn't make
        // update redraw it twice.
        if (!this.views.contains(view)) {
            this.views.add(view);
        }
    }

    public void unregister(View view) {
        this.views.remove(view);
    }

    public void update() {
        for (View view : this.views) {
            view.postInvalidate();
        }
    }
}
