/*
 * Shows the label records as a popup menu anchored to a view and reacts to clicks on its rows and
 * on the document-manager entry. Each show reloads the records from the controller, builds a new
 * LabelListPanel whose callbacks forward to the menu's callback, and replaces any visible popup.
 * Row clicks open through openEntry, while opening and validity checks from the menu go to the
 * inherited openItem and isItemValid. currentPath marks the document already open, so clicking its
 * own row only closes the popup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;

import java.util.List;

public final class DocumentLabelPanel extends AbstractLabelPanel {
    private LabelCountListener countListener;
    private LabelMenu labelMenu;
    private LabelRecord.ActivityType mode;
    /**
     * Returned by getFilePath until show supplies the real path.
     */
    private String currentPath = "DocumentManager";
    private Runnable onDismissAction = null;
    private LabelMenu.Callback menuCallback = new LabelMenu.Callback() {
        @Override
        public final List<LabelRecord> getRecords() {
            // Returns the field itself, which stays null until show or getLabelList fills it.
            return DocumentLabelPanel.this.labelList;
        }

        @Override
        public final void onItemClick(int i, LabelRecord labelRecord) {
            // A row whose path equals currentPath is not reopened; the popup is dismissed either
            // way.
            if (!(labelRecord != null && labelRecord.filePath != null && labelRecord.filePath.equals(DocumentLabelPanel.this.currentPath))) {
                DocumentLabelPanel.this.openEntry(i, false);
            }
            DocumentLabelPanel.this.dismiss();
        }

        @Override
        public final void onDocumentManagerClick() {
            // The manager opens only from an Activity context and when AppTypeHelper.isRestricted
            // is false, but the dismiss action and dismissal run in every case.
            if ((DocumentLabelPanel.this.mContext instanceof Activity) && !AppTypeHelper.isRestricted()) {
                HomeLauncher.openDocumentManager((Activity) DocumentLabelPanel.this.mContext, DocumentLabelPanel.this.currentPath);
            }
            if (DocumentLabelPanel.this.onDismissAction != null) {
                DocumentLabelPanel.this.onDismissAction.run();
            }
            DocumentLabelPanel.this.dismiss();
        }

        @Override
        public final void onOpenItem(int i) {
            DocumentLabelPanel.this.openItem(i);
        }

        @Override
        public final boolean isItemValid(int i) {
            return DocumentLabelPanel.this.isItemValid(i);
        }
    };

    public DocumentLabelPanel(Context ctx, DocumentController dataSource, LabelRecord.ActivityType mode, Runnable onDismiss) {
        super(ctx, dataSource, onDismiss);
        this.onDismissAction = onDismiss;
        this.mode = mode;
        // Builds labelMenu now so dismiss, which has no null check, can be called right after
        // construction.
        getPanel();
    }

    public final void show(View anchor, int alignment, String currentPath) {
        this.currentPath = currentPath;
        // Replaces the cached list each time, so rows match the controller's current records.
        this.labelList = this.dataSource.getLabelRecords();
        final LabelMenu menu = this.labelMenu;
        menu.listPanel = new LabelListPanel(menu.mContext, new LabelListPanel.Callback() {
            @Override
            public final int getSelection() {
                return menu.listPanel.getAdapter().getSelection();
            }

            @Override
            public final List<LabelRecord> getRecords() {
                return menu.callback.getRecords();
            }

            @Override
            public final void onDocumentManagerClick() {
                menu.callback.onDocumentManagerClick();
            }

            @Override
            public final void onItemClick(int i, LabelRecord labelRecord) {
                menu.callback.onItemClick(i, labelRecord);
            }

            @Override
            public final void onEmptyChanged(boolean empty) {
                menu.listPanel.showEmptyView(empty);
            }
        });
        // Only the DM activity type marks the list as being inside the document manager.
        if (menu.mode != LabelRecord.ActivityType.DM) {
            menu.listPanel.setInDocumentManager(false);
        } else {
            menu.listPanel.setInDocumentManager(true);
        }
        // The old popup is closed before its reference is overwritten, so it is not left open with
        // no reference to dismiss it.
        if (menu.popup != null && menu.popup.isShowing()) {
            menu.dismiss();
        }
        menu.popup = new LabelPopup(anchor, menu.listPanel.getContentView());
        LabelListPanel listPanel = menu.listPanel;
        List<LabelRecord> list = menu.callback.getRecords();
        listPanel.getAdapter().setList(list);
        if (menu.listPanel.getAdapter().getCount() == 0) {
            menu.listPanel.showEmptyView(true);
        }
        // A popup still visible from an earlier show was dismissed above, so the new one is shown.
        // The selection is applied after layout.
        if (!menu.popup.isShowing()) {
            menu.popup.show(anchor, alignment, true);
            menu.requestLayout();
            LabelListPanel shownListPanel = menu.listPanel;
            shownListPanel.getListView().setSelection(shownListPanel.getAdapter().getSelection());
        }
    }

    public final void setCountListener(LabelCountListener listener) {
        this.countListener = listener;
    }

    @Override
    public final String getFilePath() {
        return this.currentPath;
    }

    @Override
    protected final void showFileNotExist() {
        ToastUtil.show(this.mContext, R.string.public_fileNotExist, 0);
    }

    @Override
    protected final LabelItemsView getPanel() {
        if (this.labelMenu == null) {
            this.labelMenu = new LabelMenu(this.mContext, this.mode, this.menuCallback);
        }
        return this.labelMenu;
    }

    @Override
    protected final void notifyCountChanged() {
        if (this.countListener != null) {
            // Reports the size of the list last loaded, not the number of view rows, which can
            // differ after checkAndRemoveInvalid.
            this.countListener.onCountChanged(this.labelList.size());
        }
    }

    @Override
    protected final void onHide() {
        super.onHide();
        if (this.labelMenu != null) {
            this.labelMenu.dismiss();
        }
    }

    public final void dismiss() {
        this.labelMenu.dismiss();
    }

    /**
     * True only while labelMenu exists and its popup is present and showing.
     */
    public final boolean isShowing() {
        boolean showing = false;
        if (this.labelMenu != null) {
            LabelMenu menu = this.labelMenu;
            if (menu.popup != null && menu.popup.isShowing()) {
                showing = true;
            }
            return showing;
        }
        return false;
    }
}
