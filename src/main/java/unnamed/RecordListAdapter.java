/*
 * Fills the roaming record list with the home list row layout and sorts its items with the date
 * comparator that FileListAdapter supplies; the view holder it is handed is returned unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.R;

import java.util.Comparator;

/**
 * List adapter for the roaming record page: the home list row, newest first.
 */
public final class RecordListAdapter extends FileListAdapter {
    public RecordListAdapter(Context context, Callback callback, Runnable dataChanged) {
        super(context, callback, dataChanged);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_listview_item;
    }

    @Override
    protected ViewHolder createViewHolder(View view, ViewHolder holder) {
        return holder;
    }

    @Override
    protected Comparator<FileItem3> getSortComparator() {
        return getDateComparator();
    }
}
