package unnamed;

/**
 * The slides that the player shows, made on demand. The player asks for a slide by index
 * (getSlide), and tells the list when its cached slides go stale (relayout) and when play ends
 * (finish).
 */
public interface SceneList {
    AnimationSource createSlide(int index);

    boolean isPreloaded(int index);

    void setSlide(int index, AnimationSource slide);

    void onStart();

    void onStop();

    void onRecycle();

    int getCount();

    float getHeight();

    float getWidth();

    default AnimationSource getSlide(int index) {
        return createSlide(index);
    }

    /** Called before slide index is shown; a list that keeps slides or media ready overrides it. */
    default void prepareSlide(int index) {
    }

    default void relayout() {
        onRecycle();
    }

    default void finish() {
        onStop();
    }
}
