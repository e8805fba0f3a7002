package unnamed;

import java.util.ArrayList;

/** Keeps the open decks on the slide that was last shown and has them show it again on refresh. */
public final class SlideNotifier {
    private static final SlideNotifier INSTANCE = new SlideNotifier();
    private final ArrayList<SlideShow> shows = new ArrayList<SlideShow>();
    private int currentIndex;

    public static SlideNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(SlideShow show) {
        this.shows.add(show);
    }

    public void onIndexChanged(int index) {
        this.currentIndex = index;
    }

    public void refresh() {
        for (SlideShow show : new ArrayList<SlideShow>(this.shows)) {
            if (this.currentIndex < show.getSlideCount()) {
                show.getController().gotoSlide(this.currentIndex);
            }
        }
    }

    /** The deck's window closed. */
    public void removeListener(SlideShow show) {
        this.shows.remove(show);
    }
}
