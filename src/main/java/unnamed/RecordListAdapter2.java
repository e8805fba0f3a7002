package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.common.cloud.history.datamodel.HistoryRecord;

import java.util.List;

/**
 * Base of the lists of history records: the rows' views, and a row bound with the record's name
 * and time of change, which a subclass may show more of.
 */
public abstract class RecordListAdapter2 extends ArrayAdapter<HistoryRecord> {
    protected final Context mContext;
    protected final LayoutInflater inflater;

    /** The views of a record row. */
    public static class RecordViewHolder {
        public View contentView;
        public ImageView iconView;
        public ImageView statusIconView;
        public TextView nameView;
        public TextView modifyTimeView;
        public TextView sizeView;
        public TextView extView;
        public ImageView readLaterView;
    }

    protected RecordListAdapter2(Context context) {
        super(context, 0);
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /** Adds the records after those listed. */
    public abstract void addRecords(List<HistoryRecord> records);

    protected void bindRecord(RecordViewHolder holder, int position) {
        HistoryRecord record = getItem(position);
        holder.nameView.setText(record.getName());
        holder.modifyTimeView.setText(RelativeDateFormatter.formatRelativeDate(mContext, record.getDate()));
    }
}
