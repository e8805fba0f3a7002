/*
 * Keeps a single shared popup for the spreadsheet. Showing a view first closes any popup still
 * open, then opens a new one below the anchor, as wide as the anchor's root view and as tall as
 * the content's layout height, or wrapping the content when it has none. Destroying the helper
 * closes the popup.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;

/** The spreadsheet's one popup: shows a view above an anchor, and closes it. */
public final class SheetWindowHelper implements AutoDestroy.Destroyable {
    private static final SheetWindowHelper INSTANCE = new SheetWindowHelper();
    private PopupWindow window;

    public static SheetWindowHelper getInstance() {
        return INSTANCE;
    }

    public void show(View anchor, View content) {
        // Closing first means at most one popup opened here is ever showing.
        dismiss();
        window = new PopupWindow(content, anchor.getRootView().getWidth(), content.getLayoutParams() == null
                ? android.view.ViewGroup.LayoutParams.WRAP_CONTENT : content.getLayoutParams().height, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        // Cleared even when the popup had already closed, so a later dismiss does nothing.
        window = null;
    }

    @Override
    public void onDestroy() {
        dismiss();
    }
}
