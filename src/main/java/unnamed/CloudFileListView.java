/*
 * Shows one cloud folder's children as rows and turns taps into picks, opens or messages. The
 * adapter reads the shared fields shown, selected, selectable and dateVisible, so each setter that
 * changes them calls refresh to redraw the rows. Taps go from the list's click listener to
 * onItemTapped, which calls the listener, so setListener must be called before the first tap.
 * Callers show and hide the progress, sort bar, slow tip, load-failed and three error lines one by
 * one, as separate views.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;
import cn.norvavio.moffice.main.cloud.storage.cser.common.model.CSFileItem;

import java.util.Date;

/**
 * The file list of a cloud storage provider: the items of the folder shown, with its sort bar,
 * loading and error lines. A tap opens a folder; while items are selectable, a tap on a note
 * picks it (one at a time) instead; a tag with a message shows it.
 */
public final class CloudFileListView extends android.widget.LinearLayout {
    public interface Listener {
        void onOpen(CSFileItem item);

        void onSelected(CSFileItem item);
    }

    /** The rows of the folder shown. */
    public final class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // With no folder shown the list is empty, so getItem is never asked for a row.
            return shown == null ? 0 : shown.children.size();
        }

        @Override
        public CSFileItem getItem(int position) {
            return shown.children.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.public_cloudstorage_list_item, parent, false);
            CSFileItem item = getItem(position);
            TextView name = (TextView) row.findViewById(R.id.cloudstorage_item_name);
            name.setText(item.data.isFolder() ? item.data.getName() + "/" : item.data.getName());
            // The first time a row's name view is used, its layout colours are kept in its tag. A
            // recycled row whose last item had a tag colour gets those colours back below, instead
            // of keeping the old colour.
            if (name.getTag() == null) {
                name.setTag(name.getTextColors());
            }
            // A tag colour of 0 means the item has none.
            if (item.data.getTagTextColor() != 0) {
                name.setTextColor(item.data.getTagTextColor());
            } else {
                name.setTextColor((ColorStateList) name.getTag());
            }
            TextView date = (TextView) row.findViewById(R.id.cloudstorage_item_date);
            date.setVisibility(dateVisible ? VISIBLE : GONE);
            // The date is formatted as year.month.day even when it is hidden.
            date.setText(TimeUtils.formatDate(new Date(item.data.getModifyTime()), "yyyy.MM.dd"));
            RadioButton radio = (RadioButton) row.findViewById(R.id.cloudstorage_item_radio);
            // The radio shows on the same items that onItemTapped lets the user pick.
            radio.setVisibility(selectable && item.data.isRenamable() ? VISIBLE : GONE);
            // This compares by identity, so only the object held in shown's children checks the
            // radio; setFileItemRadioSelected stores that object, found by id.
            radio.setChecked(item == selected);
            return row;
        }

        public void refresh() {
            notifyDataSetChanged();
        }
    }

    private final ListAdapter adapter = new ListAdapter();
    private final View progress;
    private final View sortBar;
    private final View slowTip;
    private final View loadFailed;
    private final View error801;
    private final View error802;
    private final View error803;
    private Listener listener;
    private CSFileItem shown;
    private CSFileItem selected;
    private boolean selectable;
    private boolean dateVisible;
    private int sortFlag;

    public CloudFileListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.public_cloudstorage_list, this, true);
        progress = findViewById(R.id.cloudstorage_progress);
        sortBar = findViewById(R.id.cloudstorage_sort_bar);
        slowTip = findViewById(R.id.cloudstorage_slow_tip);
        loadFailed = findViewById(R.id.cloudstorage_load_failed);
        error801 = findViewById(R.id.cloudstorage_error_801);
        error802 = findViewById(R.id.cloudstorage_error_802);
        error803 = findViewById(R.id.cloudstorage_error_803);
        ListView list = (ListView) findViewById(R.id.cloudstorage_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemTapped(adapter.getItem(position));
            }
        });
    }

    /**
     * Picking is checked first: while selectable, a renamable item is picked even if it is a
     * folder. A tag message shows only for items that are neither picked nor folders; any other
     * tap does nothing.
     */
    void onItemTapped(CSFileItem item) {
        if (selectable && item.data.isRenamable()) {
            selected = item;
            // The rows are redrawn before the listener hears of the pick, so the radio already
            // shows it.
            adapter.refresh();
            listener.onSelected(item);
        } else if (item.data.isFolder()) {
            listener.onOpen(item);
        } else if (item.data.getTagClickMsg() != null) {
            ToastUtil.show(getContext(), item.data.getTagClickMsg(), 0);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public ListAdapter getListAdapter() {
        return adapter;
    }

    /** Shows the root folder; the choice is cleared. */
    public void setRoot(FileItem node) {
        showItem(node);
    }

    /** Shows the folder's items (none for null); the choice is cleared. */
    public void showItem(FileItem node) {
        // The node must be a CSFileItem or null, else the cast throws ClassCastException.
        shown = (CSFileItem) node;
        selected = null;
        // Only the load-failed line is hidden; the error, progress and slow-tip lines keep their
        // state.
        setLoadFailedVisible(false);
        adapter.refresh();
    }

    /** Shows the folder anew if it is the one shown. */
    public void updateItem(FileItem node) {
        CSFileItem item = (CSFileItem) node;
        // Matching is by file id, so a newly loaded object for the same folder replaces the shown
        // one; the choice is left as it was.
        if (shown != null && item != null && shown.data.getFileId().equals(item.data.getFileId())) {
            shown = item;
            adapter.refresh();
        }
    }

    public FileItem getSelectedItem() {
        return selected;
    }

    /** Picks the shown item with the same id as item. */
    public void setFileItemRadioSelected(CSFileItem item) {
        // Every row is checked, so with duplicate ids the last match wins; with no match the
        // choice is unchanged.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).data.getFileId().equals(item.data.getFileId())) {
                selected = adapter.getItem(i);
            }
        }
        adapter.refresh();
    }

    public void setItemsSelectable(boolean selectable) {
        this.selectable = selectable;
        // Turning picking off drops the choice; turning it on keeps the current one.
        if (!selectable) {
            selected = null;
        }
        adapter.refresh();
    }

    public void setFileItemDateVisibility(boolean visible) {
        dateVisible = visible;
        adapter.refresh();
    }

    /** The sort order the list was asked for; -1 keeps the provider's order. */
    public void setSortFlag(int flag) {
        // The flag is only stored here for getSortFlag; this class does not reorder the rows.
        sortFlag = flag;
    }

    public int getSortFlag() {
        return sortFlag;
    }

    public void startLoading() {
        progress.setVisibility(VISIBLE);
    }

    public void stopLoading() {
        // Stopping also hides the slow-loading tip.
        progress.setVisibility(GONE);
        slowTip.setVisibility(GONE);
    }

    public void setSortBarVisible(boolean visible) {
        sortBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSlowLoadingTipVisible(boolean visible) {
        slowTip.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLoadFailedVisible(boolean visible) {
        loadFailed.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setError801Visible(boolean visible) {
        error801.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setError802Visible(boolean visible) {
        error802.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setError803Visible(boolean visible) {
        error803.setVisibility(visible ? VISIBLE : GONE);
    }
}
