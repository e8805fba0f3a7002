package unnamed;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Where the pages of a writer view stand, in the view's pixels at its zoom, and the colours the
 * layout background is painted in: the desk around the pages and the paper.
 */
public final class Layout {
    public final ArrayList<Rect> pages = new ArrayList<Rect>();
    public int deskColor = 0xFFE0E0E0;
    public int paperColor = 0xFFFFFFFF;

    public void addPage(int left, int top, int right, int bottom) {
        pages.add(new Rect(left, top, right, bottom));
    }
}
