package unnamed;

import java.util.ArrayList;

import cn.norvavio.moffice.presentation.control.show.shell.slide.view.ThumbSlideView;

/** The listeners of a thumbnail strip, told of taps on its thumbnails. */
public final class ThumbListenerSet {
    public final ArrayList<ThumbSlideView.ItemClickListener> listeners = new ArrayList<ThumbSlideView.ItemClickListener>();

    public void add(ThumbSlideView.ItemClickListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }
}
