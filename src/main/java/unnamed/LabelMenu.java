package unnamed;

import android.content.Context;

import cn.norvavio.moffice.common.multi.bean.LabelRecord;

import java.util.List;

/**
 * The popup menu of the open documents: its list panel and popup are built each time it shows
 * (see DocumentLabelPanel.show).
 */
public final class LabelMenu implements LabelItemsView {
    public interface Callback {
        List<LabelRecord> getRecords();

        void onItemClick(int index, LabelRecord record);

        void onDocumentManagerClick();

        void onOpenItem(int index);

        boolean isItemValid(int index);
    }

    public final Context mContext;
    public final LabelRecord.ActivityType mode;
    public final Callback callback;
    public LabelListPanel listPanel;
    public LabelPopup popup;

    public LabelMenu(Context context, LabelRecord.ActivityType mode, Callback callback) {
        this.mContext = context;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public int getChildCount() {
        return listPanel == null ? 0 : listPanel.getAdapter().getCount();
    }

    @Override
    public void removeItem(int index) {
        listPanel.getAdapter().remove(index);
        requestLayout();
    }

    /** Fits the popup to the list after it changed. */
    public void requestLayout() {
        if (popup != null && popup.isShowing()) {
            popup.update();
        }
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
