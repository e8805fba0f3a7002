package unnamed;

/**
 * The slide show, the document of a presentation: it holds how many slides there are, and as
 * nothing edits its slides yet, it has no unsaved changes.
 */
public class SlideShow {
    private final int slideCount;

    public SlideShow(int slideCount) {
        this.slideCount = slideCount;
    }

    public int getSlideCount() {
        return slideCount;
    }

    public boolean isDirty() {
        return false;
    }
}
