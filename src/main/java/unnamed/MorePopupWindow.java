package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The home's "more" popup window, shown at the top right corner of the screen of its anchor.
 */
public final class MorePopupWindow extends PopupWindow {
    private final View anchor;

    public MorePopupWindow(View anchor, View content, boolean focusable) {
        super(content, -2, -2, focusable);
        this.anchor = anchor;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /** Shows the popup offset by x and y from the top right corner. */
    public void showAt(int x, int y) {
        showAtLocation(anchor, Gravity.TOP | Gravity.END, x, y);
    }
}
