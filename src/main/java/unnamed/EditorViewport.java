package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Where the writer's editor shows the document: its bounds on screen, the padding around the
 * shown page (a projection keeps the viewer's screen shape by padding the sides) and the page
 * area inside it.
 */
public final class EditorViewport {
    private final View view;
    public final Rect bounds;
    public final Rect pageRect;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public EditorViewport(View view) {
        this.view = view;
        bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
        pageRect = new Rect();
        read();
    }

    private void read() {
        paddingLeft = view.getPaddingLeft();
        paddingTop = view.getPaddingTop();
        paddingRight = view.getPaddingRight();
        paddingBottom = view.getPaddingBottom();
        pageRect.set(bounds.left + paddingLeft, bounds.top + paddingTop, bounds.right - paddingRight, bounds.bottom - paddingBottom);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
        read();
    }
}
