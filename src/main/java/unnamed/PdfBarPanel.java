package unnamed;

import android.app.Activity;

/**
 * A bar of the PDF reader (the title bar, the bottom toolbar): it comes and goes with the
 * animations it gives, and it holds the taps on it so that they don't reach the page below.
 */
public abstract class PdfBarPanel extends PdfPanel {
    public PdfBarPanel(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        this.rootView.setClickable(true);
    }

    public abstract Object getShowAnimation();

    public abstract Object getHideAnimation();

    @Override
    public void animateShow(boolean animated, PanelAnimationListener listener) {
        run(animated ? getShowAnimation() : null, listener);
    }

    @Override
    public void animateHide(boolean animated, PanelAnimationListener listener) {
        run(animated ? getHideAnimation() : null, listener);
    }

    private static void run(Object animation, PanelAnimationListener listener) {
        if (animation instanceof PanelAnimation) {
            ((PanelAnimation) animation).start(listener);
        } else {
            listener.onAnimationEnd();
        }
    }
}
