/*
 * Page for the starred-record list. It supplies its list layout and one lazily created
 * StarRecordAdapter, which every later createListAdapter call reuses.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.R;

public final class RoamingStarPage extends BaseRecordPage {
    private StarRecordAdapter listAdapter;

    public RoamingStarPage(Context context, ActionListener2 listener) {
        super(context, listener);
    }

    @Override
    public final int getListLayoutId() {
        return R.layout.phone_home_qing_roaming_star_list;
    }

    @Override
    protected final FileListAdapter createListAdapter() {
        if (listAdapter == null) {
            listAdapter = new StarRecordAdapter(mContext, getCallback(), getActionListener());
        }
        return listAdapter;
    }
}
