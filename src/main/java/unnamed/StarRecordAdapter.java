/*
 * List adapter for starred records. It inflates home_listview_item, colors each row's progress bar
 * with the spreadsheet upload foreground color, and sorts rows with the base class's date
 * comparator.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.R;

import java.util.Comparator;

public final class StarRecordAdapter extends FileListAdapter {
    public StarRecordAdapter(Context context, Callback callback, Runnable actionListener) {
        super(context, callback, actionListener);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.home_listview_item;
    }

    @Override
    protected final ViewHolder createViewHolder(View view, ViewHolder holder) {
        // Returns the holder it was given; the view argument is not read.
        holder.progressBar.setForegroundColor(mContext.getResources()
                .getColor(R.color.public_upload_file_progress_foreground_color_spreadsheet));
        return holder;
    }

    @Override
    protected final Comparator<FileItem3> getSortComparator() {
        return getDateComparator();
    }
}
