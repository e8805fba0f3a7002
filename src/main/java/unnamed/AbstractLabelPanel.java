/*
 * Keeps a list of recent-document label records and opens or drops entries, first checking that
 * each file still exists on disk or can be restored from a cache keyed by the MD5 of its path. The
 * list comes lazily from a DocumentController and is shared with subclasses, which supply the item
 * view, the count notification and the missing-file message. Opening runs through openItem, then
 * openLoadedItem and openEntry; failed checks go through removeRecord or removePanelItem, each
 * followed by notifyCountChanged.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.moffice.common.multi.bean.LabelRecord;

import java.io.File;
import java.util.List;

public abstract class AbstractLabelPanel implements TitledSource {
    private static final String TAG = AbstractLabelPanel.class.getSimpleName();
    protected DocumentController dataSource;
    /**
     * Cached record list; null until getLabelList first runs, and subclasses may overwrite it with
     * a fresh list.
     */
    protected List<LabelRecord> labelList;
    protected final Context mContext;

    protected abstract LabelItemsView getPanel();

    protected abstract void notifyCountChanged();

    protected abstract void showFileNotExist();

    public AbstractLabelPanel(Context context, DocumentController extension, Runnable onDismiss) {
        this.mContext = context;
        // Without a controller, a DocumentControllerImpl is built that receives this panel as its
        // TitledSource along with the dismiss action.
        if (extension == null) {
            this.dataSource = new DocumentControllerImpl(this.mContext, this, onDismiss);
        } else {
            this.dataSource = extension;
        }
    }

    /**
     * Finds the first record with an equal filePath by linear search, asks the controller to
     * remove that path whether or not it was found, then drops the matching view row; for list [a,
     * b, c] and b, foundIndex is 1 and row 1 goes.
     */
    private void removeRecord(final LabelRecord labelRecord) {
        int foundIndex = -1;
        List<LabelRecord> labelList = getLabelList();
        String filePath = labelRecord.filePath;
        int index = 0;
        while (true) {
            if (index < labelList.size()) {
                if (!labelList.get(index).filePath.equals(filePath)) {
                    index++;
                } else {
                    foundIndex = index;
                    break;
                }
            } else {
                break;
            }
        }
        this.dataSource.removeLabel(labelRecord.filePath, true);
        // The cached list entry is removed only when DeviceUtil2.isPad reports true; otherwise
        // only the view row is removed.
        if (DeviceUtil2.isPad(this.mContext) && -1 != foundIndex) {
            getLabelList().remove(foundIndex);
        }
        if (-1 != foundIndex) {
            removePanelItem(foundIndex);
        }
        notifyCountChanged();
    }

    /**
     * Opens with isClosePageAfter set, then runs the onHide hook so a subclass can close its
     * popup.
     */
    final void openLoadedItem(int index) {
        openEntry(index, true);
        onHide();
    }

    /**
     * Indices outside the current child count, such as -1 from a failed search, are ignored.
     */
    private void removePanelItem(int index) {
        int count = getPanel().getChildCount();
        if (index < 0 || index >= count) {
            return;
        }
        getPanel().removeItem(index);
    }

    protected List<LabelRecord> getLabelList() {
        if (this.labelList == null) {
            this.labelList = this.dataSource.getLabelRecords();
        }
        return this.labelList;
    }

    protected void onHide() {
    }

    /**
     * A record whose file is neither on disk nor restorable is removed; one in MODIFIED edit mode
     * opens at once; any other waits for AccountManager.checkFile and is handled on
     * BackgroundExecutor. An index outside the list only refreshes the count.
     */
    public final void openItem(final int index) {
        try {
            LabelRecord item = getLabelList().get(index);
            boolean valid = item != null;
            if (valid && !new File(item.filePath).exists()) {
                String md5 = Md5Util.md5(item.filePath);
                valid = CachedFileHelper.restore(this.mContext, new File(item.filePath), md5) != null;
            }
            // The controller is marked BUSY before the outcome is known, on every path that
            // reaches this line.
            this.dataSource.setStatus(LabelRecord.Status.BUSY);
            if (item == null || !valid) {
                if (item != null) {
                    removeRecord(item);
                    return;
                }
                return;
            }
            if (item.editMode == LabelRecord.EditMode.MODIFIED) {
                openLoadedItem(index);
                return;
            }
            final LabelRecord labelRecord = item;
            AccountManager.checkFile(item.filePath, new AccountManager.Callback() {
                @Override
                public final void onResult(Object result) {
                    // The result is cast to a String: an empty or null message removes the record,
                    // any other text opens it.
                    final String errorMsg = (String) result;
                    BackgroundExecutor.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                if (TextUtils.isEmpty(errorMsg)) {
                                    AbstractLabelPanel.this.removeRecord(labelRecord);
                                } else {
                                    AbstractLabelPanel.this.openLoadedItem(index);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, false);
                }
            });
        } catch (IndexOutOfBoundsException e) {
            notifyCountChanged();
        }
    }

    /**
     * True only when position lies inside the list, the record is non-null and its file exists or
     * CachedFileHelper.restore returns non-null.
     */
    public final boolean isItemValid(int position) {
        boolean invalidate = true;
        if (position >= 0 && position < getLabelList().size() && getLabelList() != null) {
            LabelRecord recentRecord = getLabelList().get(position);
            boolean isLabelNotExits = recentRecord == null;
            if (!isLabelNotExits && !new File(recentRecord.filePath).exists()) {
                String md5 = Md5Util.md5(recentRecord.filePath);
                isLabelNotExits = CachedFileHelper.restore(this.mContext, new File(recentRecord.filePath), md5) == null;
            }
            if (!isLabelNotExits) {
                invalidate = false;
            }
        }
        return !invalidate;
    }

    /**
     * On an invalid position only the view row is removed; the list and the controller keep the
     * record.
     */
    public final boolean checkAndRemoveInvalid(int position) {
        boolean valid = isItemValid(position);
        if (!valid) {
            showFileNotExist();
            removePanelItem(position);
            notifyCountChanged();
        }
        return valid;
    }

    /**
     * Out-of-range positions take the same path as a missing file, showing the message and trying
     * to remove that row. Returns true only when openDocument was requested.
     */
    public final boolean openEntry(int position, boolean isClosePageAfter) {
        boolean invalidate = true;
        if (position < 0 || position >= getLabelList().size() || getLabelList() == null) {
            showFileNotExist();
            removePanelItem(position);
            notifyCountChanged();
        } else {
            LabelRecord recentRecord = getLabelList().get(position);
            boolean isLabelNotExits = recentRecord == null;
            if (!isLabelNotExits && !new File(recentRecord.filePath).exists()) {
                String md5 = Md5Util.md5(recentRecord.filePath);
                isLabelNotExits = CachedFileHelper.restore(this.mContext, new File(recentRecord.filePath), md5) == null;
            }
            if (isLabelNotExits) {
                showFileNotExist();
                removePanelItem(position);
            } else {
                if (position >= 0 && position < getLabelList().size() && getLabelList() != null) {
                    LabelRecord recordToOpen = getLabelList().get(position);
                    this.dataSource.openDocument(recordToOpen.filePath, recordToOpen.type, isClosePageAfter, true, null);
                }
                invalidate = false;
            }
        }
        return !invalidate;
    }
}
