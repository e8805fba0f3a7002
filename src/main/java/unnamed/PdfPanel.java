package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A panel of the PDF reader's window: its view is built from its layout on first use, and the
 * panel dispatcher (PanelRegistry) shows and hides it at its position (1 the top, 16 the bottom,
 * 0 over the page).
 */
public abstract class PdfPanel {
    protected Activity mActivity;
    protected View rootView;
    protected int orientation;

    public PdfPanel(Activity activity) {
        this.mActivity = activity;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public abstract int getPosition();

    public abstract int getPanelId();

    public View getRootView() {
        if (this.rootView == null) {
            this.rootView = LayoutInflater.from(this.mActivity).inflate(getLayoutId(), null);
            initViews();
        }
        return this.rootView;
    }

    /** An exclusive panel takes its position alone: showing it dismisses the others there. */
    public boolean isExclusive() {
        return false;
    }

    public void display() {
        PanelRegistry.getInstance().getDispatcher().showPanel(this);
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    public void onOrientationChanged(int rotation) {
    }

    /** Lays the panel out again, e.g. after the screen turned. */
    public void refresh(Object param) {
        if (this.rootView != null) {
            this.rootView.requestLayout();
        }
    }

    public void animateShow(boolean animated, PanelAnimationListener listener) {
        listener.onAnimationEnd();
    }

    public void animateHide(boolean animated, PanelAnimationListener listener) {
        listener.onAnimationEnd();
    }

    public void destroy() {
        if (this.rootView != null && this.rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        this.rootView = null;
    }
}
