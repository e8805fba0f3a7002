package unnamed;

import android.graphics.Canvas;

/** Draws a page of a presentation onto a canvas. */
public interface Drawer {
    void draw(Canvas canvas, Page page);
}
