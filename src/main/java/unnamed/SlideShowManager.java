package unnamed;

/** Makes the decks that windows open, and keeps the decks made until a new opening clears them. */
public final class SlideShowManager {
    private static final SlideShowManager INSTANCE = new SlideShowManager();
    private final java.util.ArrayList<SlideShow> made = new java.util.ArrayList<SlideShow>();
    private final Factory factory = new Factory();

    public final class Factory {
        /** An empty deck, to be filled by its open(). */
        public SlideShow createSlideShow() {
            SlideShow show = new SlideShow(0);
            made.add(show);
            return show;
        }
    }

    public static SlideShowManager getInstance() {
        return INSTANCE;
    }

    public Factory getFactory() {
        return this.factory;
    }

    /** Closes the decks made before, but the last, which is about to be opened. */
    public void clearCache() {
        while (this.made.size() > 1) {
            this.made.remove(0).close();
        }
    }
}
