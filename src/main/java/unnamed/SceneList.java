package unnamed;

/**
 * The slides that the player shows, made on demand. The player asks for a slide by index
 * (getSlide), and tells the list when its cached slides go stale (relayout) and when play ends
 * (finish). The preview's list (PresentationSlides) and the show's list (SlideManager, which keeps
 * the slides' media players) name their hooks differently; each overrides its own.
 */
public interface SceneList {
    AnimationSource createSlide(int index);

    default boolean isPreloaded(int index) {
        return false;
    }

    default void setSlide(int index, AnimationSource slide) {
    }

    default void onStart() {
    }

    default void onStop() {
    }

    default void onRecycle() {
    }

    int getCount();

    float getHeight();

    float getWidth();

    /** Stops the media players of slides other than index; true when any stopped. */
    default boolean releaseMediaOutOfRange(int index) {
        return false;
    }

    /** Gives a slide made before its data was read that data. */
    default void loadSlide(int index, AnimationSource slide) {
    }

    /** Works the slide size out again in screen units. */
    default void updatePageSize() {
    }

    /** A slide asks for the screen to be drawn again. */
    default void requestRefresh() {
    }

    default void stopAllMedia() {
    }

    default AnimationSource getSlide(int index) {
        return createSlide(index);
    }

    /** Called before slide index is shown; a list that keeps slides or media ready overrides it. */
    default void prepareSlide(int index) {
        releaseMediaOutOfRange(index);
    }

    default void relayout() {
        onRecycle();
        updatePageSize();
    }

    default void finish() {
        onStop();
        stopAllMedia();
    }
}
