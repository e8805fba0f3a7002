package unnamed;

import java.util.ArrayList;

/** Turns the pages of the read view: tells its listeners when a page change starts, ends and lands. */
public final class SlidePageController {
    public interface Listener {
        void onPageStart();

        void onPageEnd();

        void onPageChanged(int oldIndex, int newIndex);
    }

    private final ArrayList<Listener> listeners = new ArrayList<Listener>();
    private final SlideShow slideShow;

    public SlidePageController(SlideShow slideShow) {
        this.slideShow = slideShow;
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    /** Moves by step slides (-1 back, 1 on), within the deck. */
    public void turn(int step) {
        SlideController controller = this.slideShow.getController();
        int oldIndex = controller.getCurrentIndex();
        int newIndex = Math.max(0, Math.min(this.slideShow.getSlideCount() - 1, oldIndex + step));
        for (Listener listener : this.listeners) {
            listener.onPageStart();
        }
        controller.gotoSlide(newIndex);
        for (Listener listener : this.listeners) {
            listener.onPageChanged(oldIndex, newIndex);
            listener.onPageEnd();
        }
    }
}
