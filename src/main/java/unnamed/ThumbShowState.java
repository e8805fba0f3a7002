package unnamed;

/**
 * What a thumbnail strip shows beyond its slides: the slide being dragged (focusIndex, left out of
 * its place), the place it is dropped at (excludedIndex) and the pressed item (activeIndex); -1
 * for none.
 */
public final class ThumbShowState {
    public int focusIndex = -1;
    public int excludedIndex = -1;
    public int activeIndex = -1;
    private final SlideShow slideShow;

    public ThumbShowState(SlideShow slideShow) {
        this.slideShow = slideShow;
    }

    /** True while a slide is dragged to another place. */
    public boolean isSlideMode() {
        return this.focusIndex != -1;
    }

    public boolean isSlideHidden(int index) {
        return this.slideShow != null && index < this.slideShow.getSlideCount()
                && this.slideShow.getSlideAt(index).isHidden();
    }
}
