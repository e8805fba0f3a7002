package unnamed;

import java.util.ArrayList;

/**
 * The slide show, the document of a presentation: its slides and their size in points, and as
 * nothing edits its slides yet, it has no unsaved changes.
 */
public class SlideShow {
    private int slideCount;
    private SlideInfo[] slides;
    private PageSnapshot[] pages;
    private int slideWidth;
    private int slideHeight;
    private final ChangeSink changeSink = new ChangeSink();
    private final ArrayList<SlideShowListener> listeners = new ArrayList<>();
    private final PlayState playState = new PlayState();
    private final SlideController controller = new SlideController(this);
    private final SlideIndexNotifier indexNotifier = new SlideIndexNotifier();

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
        SlideParagraph title;
        TableData table;

        /** The style of the slide's table, null when it has none. */
        public TableData getTable() {
            return table;
        }

        /** The slide's first paragraph of text, null when it has none. */
        public SlideParagraph getTitle() {
            return title;
        }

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

    /** A show of blank 4:3 slides (720 x 540 points). */
    public SlideShow(int slideCount) {
        this(blankPages(slideCount, 720, 540), 720, 540);
    }

    /** A show of the given slides, each slideWidth x slideHeight points. */
    public SlideShow(PageSnapshot[] pages, int slideWidth, int slideHeight) {
        this.slideCount = pages.length;
        this.pages = pages;
        this.slideWidth = slideWidth;
        this.slideHeight = slideHeight;
        this.slides = new SlideInfo[slideCount];
        for (int i = 0; i < slideCount; i++) {
            slides[i] = new SlideInfo();
            pages[i].slideShow = this;
        }
    }

    private static PageSnapshot[] blankPages(int count, int width, int height) {
        PageSnapshot[] pages = new PageSnapshot[count];
        for (int i = 0; i < count; i++) {
            pages[i] = new PageSnapshot();
            pages[i].size = new Size(width, height);
        }
        return pages;
    }

    public PageSnapshot getSlide(int index) {
        return pages[index];
    }

    public int getSlideWidth() {
        return slideWidth;
    }

    public int getSlideHeight() {
        return slideHeight;
    }

    /** Draws slide index through the drawer, scaled to a box of width by height at the canvas's origin. */
    public void drawSlide(android.graphics.Canvas canvas, Drawer drawer, int index, float width, float height) {
        DisplayUtils units = DisplayUtils.getInstance();
        canvas.save();
        canvas.scale(width / units.scaleX(slideWidth), height / units.scaleY(slideHeight));
        drawer.draw(canvas, pages[index]);
        canvas.restore();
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

    /** Moves through the slides of the show. */
    public SlideController getController() {
        return controller;
    }

    /** Tells who listens which slide shows now. */
    public SlideIndexNotifier getIndexNotifier() {
        return indexNotifier;
    }

    /** Reads the deck at path into this show (a backup of it, when asked to reload). */
    public void open(String path, cn.norvavio.moffice.presentation.Presentation presentation) throws java.io.IOException {
        load(SlideShowReader.open(path));
    }

    /** Opens a deck that was sent with its password. */
    public void open(String path, PasswordCallback callback) throws java.io.IOException {
        load(SlideShowReader.open(path));
    }

    private void load(SlideShow read) {
        this.slideCount = read.slideCount;
        this.slides = read.slides;
        this.pages = read.pages;
        for (PageSnapshot page : pages) {
            page.slideShow = this;
        }
        this.slideWidth = read.slideWidth;
        this.slideHeight = read.slideHeight;
        boolean noSlide = true;
        for (SlideInfo slide : slides) {
            noSlide &= slide.hidden;
        }
        for (SlideShowListener listener : new ArrayList<SlideShowListener>(listeners)) {
            listener.onLoaded(this, noSlide);
        }
        if (slideCount > 0) {
            controller.gotoSlide(Math.min(controller.getCurrentIndex(), slideCount - 1));
        }
    }

    /** Drops the slides read, to read the deck again. */
    public void reload() {
        load(new SlideShow(0));
    }

    /** The show's window let it go. */
    public void close() {
        for (SlideShowListener listener : new ArrayList<SlideShowListener>(listeners)) {
            listener.onClosed();
        }
        listeners.clear();
    }

    void fireIndexChanged(int index) {
        for (SlideShowListener listener : new ArrayList<SlideShowListener>(listeners)) {
            listener.onIndexChanged(index);
        }
        indexNotifier.fire(index);
    }

    public SlideSecurity getSecurity() {
        return security;
    }

    private final SlideSecurity security = new SlideSecurity();

    /** The show's media files (sounds, videos) by their id, as the players open them. */
    public final StringTable stringTable = new StringTable();
}
