package unnamed;

import java.util.ArrayList;

/**
 * The slide show, the document of a presentation: it holds how many slides there are, and as
 * nothing edits its slides yet, it has no unsaved changes.
 */
public class SlideShow {
    private final int slideCount;
    private final SlideInfo[] slides;
    private final ChangeSink changeSink = new ChangeSink();
    private final ArrayList<SlideShowListener> listeners = new ArrayList<>();

    /** A slide of the show as its lists see it. */
    public static final class SlideInfo {
        boolean hidden;

        public boolean isHidden() {
            return hidden;
        }
    }

    /** Told how far the thumbnails are laid out, so that their pictures are made up to there. */
    public static final class ChangeSink {
        int preparedUpTo = -1;

        public void notifyChanged(int lastIndex) {
            preparedUpTo = Math.max(preparedUpTo, lastIndex);
        }
    }

    public SlideShow(int slideCount) {
        this.slideCount = slideCount;
        this.slides = new SlideInfo[slideCount];
        for (int i = 0; i < slideCount; i++) {
            slides[i] = new SlideInfo();
        }
    }

    public SlideInfo getSlideAt(int index) {
        return slides[index];
    }

    /** The number of the first slide. */
    public int getSlideOffset() {
        return 1;
    }

    /** Hears the show's loading, its slides' changes and its closing. */
    public void addListener(SlideShowListener listener) {
        listeners.add(listener);
    }

    public ChangeSink getChangeSink() {
        return changeSink;
    }

    public int getSlideCount() {
        return slideCount;
    }

    public boolean isDirty() {
        return false;
    }
}
