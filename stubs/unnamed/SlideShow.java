// Stand-in for the presentation engine's slide show, the document of a presentation (the engine
// that reads and edits slides is not rebuilt): it holds how many slides there are, and as nothing
// edits them, it has no unsaved changes.
package unnamed;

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
