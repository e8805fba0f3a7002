/*
 * Record list page for the roaming presenter. It supplies the list layout and the import-progress
 * layout, one lazily created RecordListAdapter, and a list header taken from the action listener.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.R;

public final class RoamingRecordPage extends BaseRecordPage {
    private RecordListAdapter listAdapter;

    public RoamingRecordPage(Context context, ActionListener2 listener) {
        super(context, listener);
    }

    @Override
    public final int getListLayoutId() {
        return R.layout.phone_home_roaming_record_list;
    }

    @Override
    public final int getProgressLayoutId() {
        return R.layout.phone_home_qing_roaming_import_process_stub;
    }

    @Override
    protected final FileListAdapter createListAdapter() {
        // The adapter is created once and reused, so repeated calls return the same instance.
        if (listAdapter == null) {
            listAdapter = new RecordListAdapter(mContext, getCallback(), getActionListener());
        }
        return listAdapter;
    }

    @Override
    protected final void addListHeader() {
        getListView().addHeaderView(actionListener.getHeaderView());
    }
}
