package unnamed;

import android.view.View;

/**
 * Where a PDF panel ends after its animation, moved from its place by dx and dy: in mode 1 as
 * fractions of the view's own width and height, else in pixels.
 */
public final class PanelTranslation {
    private final View view;
    private float dx;
    private float dy;
    private int mode;

    public PanelTranslation(View view, float dx, float dy) {
        this.view = view;
        this.dx = dx;
        this.dy = dy;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void dy(float dy) {
        this.dy = dy;
    }

    void apply() {
        if (this.mode == 1) {
            this.view.setTranslationX(this.dx * this.view.getWidth());
            this.view.setTranslationY(this.dy * this.view.getHeight());
        } else {
            this.view.setTranslationX(this.dx);
            this.view.setTranslationY(this.dy);
        }
    }
}
