package unnamed;

import android.graphics.Color;

/**
 * Makes what the transition preview shows for each slide of a show: a slide hidden from the show is
 * previewed as a black view, the others draw themselves.
 */
public class SlideBuilder {
    private final SlideShow show;

    public SlideBuilder(SlideShow show) {
        this.show = show;
    }

    public BackgroundSource createBackground(PageSnapshot slide) {
        for (int i = 0; i < show.getSlideCount(); i++) {
            if (show.getSlide(i) == slide && show.getSlideAt(i).isHidden()) {
                return new BackgroundSource(1, Color.BLACK);
            }
        }
        return new BackgroundSource(0, Color.BLACK);
    }
}
