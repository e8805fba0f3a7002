package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window that shows its content at an anchor view: below it, or above it.
 */
public final class AnchorPopup extends PopupWindow {
    private final View anchor;

    public AnchorPopup(View anchor, View content) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchor = anchor;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /** A focusable popup takes the keys and is closed by a touch outside it. */
    public void show(boolean focusable, boolean above) {
        setFocusable(focusable);
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int offsetY = above ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        showAsDropDown(anchor, 0, offsetY);
    }
}
