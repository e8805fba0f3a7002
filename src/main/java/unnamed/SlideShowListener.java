package unnamed;

/**
 * Hears a slide show's document: when it is loaded (noSlide when it holds no slide to play), when
 * one of its slides is read or changed, and when it is closed.
 */
public interface SlideShowListener {
    void onClosed();

    void onIndexChanged(int index);

    void onLoaded(SlideShow show, boolean noSlide);
}
