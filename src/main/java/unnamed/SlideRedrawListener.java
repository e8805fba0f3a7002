package unnamed;

import android.view.View;

/** Redraws a view that shows a deck's slides when the deck is read or one of its slides changes. */
public final class SlideRedrawListener implements SlideShowListener {
    private final View view;

    public SlideRedrawListener(View view) {
        this.view = view;
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onIndexChanged(int index) {
        this.view.postInvalidate();
    }

    @Override
    public void onLoaded(SlideShow show, boolean noSlide) {
        this.view.postInvalidate();
    }
}
