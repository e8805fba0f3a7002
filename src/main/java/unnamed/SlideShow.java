package unnamed;

/**
 * The slide show, the document of a presentation: it holds how many slides there are, and as
 * nothing edits its slides yet, it has no unsaved changes.
 */
public class SlideShow {
    private final int slideCount;
    private final SlideInfo[] slides;
    private final ChangeSink changeSink = new ChangeSink();
    private final PlayState playState = new PlayState();

    /** What the plays of the show leave: the slide the last one ended on, -1 before any ended. */
    public static final class PlayState {
        int lastPlayedSlide = -1;

        public void setLastPlayedSlide(int index) {
            lastPlayedSlide = index;
        }

        public int getLastPlayedSlide() {
            return lastPlayedSlide;
        }

        public void reset() {
            lastPlayedSlide = -1;
        }
    }

    /** A slide of the show as its lists see it. */
    public static final class SlideInfo {
        boolean hidden;
        String noteText = "";

        /** The slide's notes, "" when it has none. */
        public String getNoteText() {
            return noteText;
        }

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

    public ChangeSink getChangeSink() {
        return changeSink;
    }

    public PlayState getPlayState() {
        return playState;
    }

    /** The shape of its slides: this show's are 4:3. */
    public String getTypeInfo() {
        return "4:3";
    }

    public String getSizeInfo() {
        return String.valueOf(slideCount);
    }

    public int getSlideCount() {
        return slideCount;
    }

    public boolean isDirty() {
        return false;
    }

    /** Nothing edits the slides, so the show is never written to. */
    public boolean isReadOnly() {
        return true;
    }

    public SlideSecurity getSecurity() {
        return security;
    }

    private final SlideSecurity security = new SlideSecurity();
}
