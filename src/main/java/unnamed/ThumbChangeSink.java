package unnamed;

/**
 * Takes the slide changes that the presentation's thumbnails follow.
 */
public interface ThumbChangeSink {
    void dispatch(SlideChangeEvent event);
}
