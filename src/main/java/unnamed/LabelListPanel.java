/*
 * Inflates the list-panel layout and binds its ListView to a LabelAdapter that holds the records
 * given to setList. Taps on a row and on the document-manager entry are passed to the Callback.
 * While drawing rows, the adapter asks the same Callback which row to mark, so the caller's
 * selection and the adapter's records must describe the same list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of the open documents, by file name, with the one in use marked, and an entry to the
 * document manager (hidden inside the document manager itself).
 */
public final class LabelListPanel {
    public interface Callback {
        int getSelection();

        List<LabelRecord> getRecords();

        void onDocumentManagerClick();

        void onItemClick(int index, LabelRecord record);

        void onEmptyChanged(boolean empty);
    }

    /**
     * The content view is inflated without a parent, so the caller places it where it is shown;
     * the list, the empty view and the manager entry are all found inside it by id.
     */
    private final View contentView;
    private final ListView listView;
    private final LabelAdapter adapter;

    public LabelListPanel(Context context, final Callback callback) {
        contentView = LayoutInflater.from(context).inflate(R.layout.public_label_list_panel, null);
        listView = (ListView) contentView.findViewById(R.id.label_list);
        adapter = new LabelAdapter(callback);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is used directly as the record index, so rows and records line
                // up only while the list has no header rows.
                callback.onItemClick(position, adapter.getItem(position));
            }
        });
        contentView.findViewById(R.id.label_document_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDocumentManagerClick();
            }
        });
    }

    public View getContentView() {
        return contentView;
    }

    public ListView getListView() {
        return listView;
    }

    public LabelAdapter getAdapter() {
        return adapter;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden empty view takes no space in the panel.
     */
    public void showEmptyView(boolean empty) {
        contentView.findViewById(R.id.label_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public void setInDocumentManager(boolean inDocumentManager) {
        contentView.findViewById(R.id.label_document_manager).setVisibility(inDocumentManager ? View.GONE : View.VISIBLE);
    }

    /** The records in the order of use; the one used last is the selected one. */
    public static final class LabelAdapter extends BaseAdapter {
        private final Callback callback;
        private final List<LabelRecord> records = new ArrayList<>();

        LabelAdapter(Callback callback) {
            this.callback = callback;
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list
         * appear only after another setList; null leaves the list empty.
         */
        public void setList(List<LabelRecord> list) {
            records.clear();
            if (list != null) {
                records.addAll(list);
            }
            notifyDataSetChanged();
        }

        /**
         * Since the most recently used record comes last, this is the last index; with no records
         * it is -1, which matches no row.
         */
        public int getSelection() {
            return records.size() - 1;
        }

        /**
         * Reports emptiness after every removal, not only when it changes: removing one of three
         * records reports false, removing the last one reports true.
         */
        public void remove(int index) {
            records.remove(index);
            notifyDataSetChanged();
            callback.onEmptyChanged(records.isEmpty());
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public LabelRecord getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so after a removal every later row takes a new id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.public_label_list_item, parent, false));
            // Only the last path segment is shown: "/docs/report.docx" shows "report.docx".
            row.setText(new File(records.get(position).filePath).getName());
            // The mark comes from the callback's selection, not from this adapter's getSelection.
            row.setSelected(position == callback.getSelection());
            return row;
        }
    }
}
