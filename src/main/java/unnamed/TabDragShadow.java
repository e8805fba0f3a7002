package unnamed;

import android.graphics.Canvas;
import android.view.View;

/** The picture of a dragged tab that follows the pointer. */
public final class TabDragShadow {
    private final View view;

    public TabDragShadow(View view) {
        this.view = view;
    }

    /** Draws the tab with its middle at x. */
    public void draw(Canvas canvas, float x) {
        canvas.save();
        canvas.translate(x - view.getWidth() / 2f, view.getTop());
        view.draw(canvas);
        canvas.restore();
    }
}
