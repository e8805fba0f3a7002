package unnamed;

/** Which slide of a show is shown, and the item of it that is picked (none until one is). */
public final class SlideController {
    private final SlideShow slideShow;
    private int currentIndex;
    private NodeAttributes currentItem;

    SlideController(SlideShow slideShow) {
        this.slideShow = slideShow;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public NodeAttributes getCurrentItem() {
        return this.currentItem;
    }

    /** The shown slide's page, as it is laid out. */
    public PageSnapshot getLayoutInfo() {
        return this.currentIndex < this.slideShow.getSlideCount() ? this.slideShow.getSlide(this.currentIndex) : null;
    }

    /** Shows the slide at index (kept for a show not read yet), and tells the show's listeners. */
    public void gotoSlide(int index) {
        if (index != this.currentIndex) {
            this.currentItem = null;
        }
        this.currentIndex = index;
        if (index < this.slideShow.getSlideCount()) {
            this.slideShow.fireIndexChanged(index);
        }
    }
}
