package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The popup that holds the open-documents list, dropped down from its anchor.
 */
public final class LabelPopup extends PopupWindow {
    public LabelPopup(View anchor, View content) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /** Shows under anchor, aligned by the given Gravity. */
    public void show(View anchor, int alignment, boolean focusable) {
        setFocusable(focusable);
        showAsDropDown(anchor, 0, 0, alignment);
    }
}
