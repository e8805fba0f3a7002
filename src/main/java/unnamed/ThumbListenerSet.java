package unnamed;

import java.util.ArrayList;

import cn.norvavio.moffice.presentation.control.show.shell.slide.view.ThumbSlideView;

/** The listeners of a thumbnail strip, told of taps on its thumbnails. */
public final class ThumbListenerSet {
    public final ArrayList<ThumbSlideView.ItemClickListener> listeners = new ArrayList<ThumbSlideView.ItemClickListener>();
    /** The strip whose listeners these are. */
    public final ThumbSlideView owner;
    /** The slide that the listeners were last told is current. */
    public int current;

    public ThumbListenerSet(ThumbSlideView owner) {
        this.owner = owner;
    }

    public void syncCurrent(int index, ThumbSlideBase grid) {
        this.current = index;
    }

    /** The strip came to rest with index current: the listeners see it from now on. */
    public void dispatchScroll(int index, ThumbSlideBase grid) {
        syncCurrent(index, grid);
    }

    public void add(ThumbSlideView.ItemClickListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }
}
