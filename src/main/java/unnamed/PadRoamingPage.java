package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import cn.norvavio.moffice.R;

/**
 * A roaming list page of the pad home (the records or the starred files). Beside the list it
 * shows the upload progress of single files and their changes, as the roaming service tells.
 */
public final class PadRoamingPage extends BaseRecordPage {
    private final boolean stars;
    private FileListAdapter listAdapter;
    private boolean fullReload;

    public PadRoamingPage(Context context, ActionListener2 listener, boolean stars) {
        super(context, listener);
        this.stars = stars;
    }

    @Override
    public int getListLayoutId() {
        return stars ? R.layout.phone_home_qing_roaming_star_list : R.layout.phone_home_roaming_record_list;
    }

    @Override
    protected FileListAdapter createListAdapter() {
        if (listAdapter == null) {
            listAdapter = stars ? new StarRecordAdapter(mContext, getCallback(), getActionListener())
                    : new RecordListAdapter(mContext, getCallback(), getActionListener());
        }
        return listAdapter;
    }

    /** With full reload on, the next load starts from an empty list. */
    public void setFullReload(boolean fullReload) {
        this.fullReload = fullReload;
    }

    /** Loads the list from the roaming server; showLoading shows the loading state until it comes. */
    public void loadRecords(boolean showLoading) {
        if (fullReload) {
            setList(new java.util.ArrayList<FileItem3>());
        }
        if (showLoading) {
            setFirstLoad(true);
        }
        actionListener.onRefresh();
    }

    /** The page left the screen: its state bar and footer go, to be shown anew on return. */
    public void onHidden() {
        setState(1);
    }

    /** Shows how far the upload of the file has come on its row, if the row is on screen. */
    public void updateProgress(String fileId, String name, int progress, int status) {
        View row = findRow(fileId);
        if (row == null) {
            return;
        }
        String key = FileKeyUtil.buildKey(SessionManager.getInstance().getSessionId(), AccountManager.getUserId(), fileId);
        getAdapter().setItemState(row, key, fileId, status, progress);
        if (status == QingServiceHelper.STATE_FAILED) {
            getAdapter().markUploadFailed(row, name);
        }
    }

    /** The file's name changed from oldValue to newValue. */
    public void updateFile(String fileId, String oldValue, String newValue) {
        for (FileItem3 item : getRecordList()) {
            if (fileId.equals(item.fileId) && item.name.equals(oldValue)) {
                item.name = newValue;
            }
        }
        refreshList();
    }

    private View findRow(String fileId) {
        ListView list = getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (fileId.equals(child.getTag())) {
                return child;
            }
        }
        return null;
    }
}
