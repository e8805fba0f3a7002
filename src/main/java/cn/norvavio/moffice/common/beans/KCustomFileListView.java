package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;
import cn.norvavio.moffice.main.common.viewcontrols.LoadMoreListView;
import cn.norvavio.moffice.main.local.filebrowser.model.LocalFileNode;
import cn.norvavio.moffice.main.local.filebrowser.model.RoamingAndFileNode;

import java.io.File;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.FileItemAdapter;
import unnamed.FileListEvent;

/**
 * A list of the entries of a folder, drawn by FileItemAdapter, with a text when it is empty.
 * With filter types set, only folders and files of those extensions are listed. A search shows
 * its results (roaming ones first) with the keyword marked, and "more" when more can be loaded.
 */
public class KCustomFileListView extends LinearLayout {
    /** Hears the list: taps on entries, new contents, pins and radio choices. */
    public interface CustomFileListViewListener {
        void onItemClick(FileItem fileItem, int position);

        void onDataChanged(FileListEvent event);

        void onThumbtackClick(boolean thumbtackEnabled, FileItem fileItem, boolean checked);

        void onSelectRadioChecked(int position, FileItem fileItem);
    }

    public interface SelectStateChangeListener {
        void onSelectStateChanged(Map<FileItem, Boolean> checkedItems);
    }

    /** Gives the folder to show again on refresh. */
    public interface RefreshDataCallback {
        FileItem getRefreshItem();
    }

    private final ListView listView;
    private final TextView emptyText;
    private final FileItemAdapter adapter;
    private CustomFileListViewListener listener;
    private RefreshDataCallback refreshDataCallback;
    private List<String> filterTypes;
    private boolean pullLoadDisabled;
    private boolean searchMode;

    public KCustomFileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.public_custom_file_list, this, true);
        listView = (ListView) findViewById(R.id.custom_file_list);
        emptyText = (TextView) findViewById(R.id.custom_file_list_empty);
        adapter = new FileItemAdapter(context);
        adapter.resetFlags();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick((FileItem) adapter.getItem(position), position);
                }
            }
        });
    }

    public void setCustomFileListViewListener(CustomFileListViewListener listener) {
        this.listener = listener;
        adapter.setCustomFileListViewListener(listener);
    }

    public void setRefreshDataCallback(RefreshDataCallback callback) {
        this.refreshDataCallback = callback;
    }

    public void setFilterTypes(String[] types) {
        filterTypes = new ArrayList<>();
        for (String type : types) {
            filterTypes.add(type.toLowerCase(Locale.ROOT));
        }
    }

    /** Shows the entries of folder. */
    public void setFileItem(FileItem folder) {
        List<FileItem> items = new ArrayList<>();
        for (FileItem item : folder.list()) {
            if (item.isDirectory() || filterTypes == null || filterTypes.contains(extensionOf(item.getName()))) {
                items.add(item);
            }
        }
        adapter.clear();
        adapter.addItems(items);
        emptyText.setVisibility(items.isEmpty() ? VISIBLE : GONE);
        if (listener != null) {
            listener.onDataChanged(new FileListEvent(folder, items.size()));
        }
    }

    private static String extensionOf(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** Lists the folder that the refresh callback gives again. */
    public void refresh() {
        FileItem folder = refreshDataCallback == null ? null : refreshDataCallback.getRefreshItem();
        if (folder != null) {
            setFileItem(folder);
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public int getItemCount() {
        return adapter.getCount();
    }

    public List<FileItem> createFileItems(List<File> files) {
        List<FileItem> items = new ArrayList<>();
        for (File file : files) {
            items.add(new LocalFileNode(file));
        }
        return items;
    }

    /** Each roaming file once, as the search answered them. */
    public List<RoamingAndFileNode> processRoamingNodes(List<RoamingAndFileNode> nodes) {
        List<RoamingAndFileNode> out = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (RoamingAndFileNode node : nodes) {
            if (!ids.contains(node.mWPSRoamingRecord.fileId)) {
                ids.add(node.mWPSRoamingRecord.fileId);
                out.add(node);
            }
        }
        return out;
    }

    /**
     * Shows a search's result; with highlight the keyword is marked in the names. onMore loads
     * more roaming results; roaming says the result holds roaming files; scrollToTop starts the
     * list from its first entry.
     */
    public void setSearchFileItemList(List<FileItem> items, String keyword, boolean highlight, View.OnClickListener onMore,
                                      boolean roaming, boolean scrollToTop) {
        adapter.clear();
        adapter.setKeywordAndRoaming(highlight ? keyword : "", roaming);
        adapter.setOnMoreClickListener(onMore);
        ((LoadMoreListView) listView).setOnLoadMoreListener(onMore);
        adapter.addItems(items);
        emptyText.setVisibility(items.isEmpty() ? VISIBLE : GONE);
        if (scrollToTop) {
            listView.setSelection(0);
        }
    }

    /** The list never loads more by its end row. */
    public boolean isPullLoadDisabled() {
        return pullLoadDisabled;
    }

    public void setPullLoadDisabled(boolean disabled) {
        this.pullLoadDisabled = disabled;
    }

    public void setNoFilesTextVisibility(int visibility) {
        emptyText.setVisibility(visibility);
    }

    public void setTextResId(int resId) {
        emptyText.setText(resId);
    }

    /** The list in front got new contents. */
    public void onCurrentViewUpdated() {
        if (listener != null) {
            listener.onDataChanged(new FileListEvent(null, adapter.getCount()));
        }
    }

    /** In search mode the names show the keyword marked; off, the list is plain again. */
    public void setSearchModeOn() {
        searchMode = true;
    }

    public void setSearchModeOff() {
        searchMode = false;
        adapter.setKeywordAndRoaming("", false);
        ((LoadMoreListView) listView).setPullLoadEnable(false);
        notifyDataSetChanged();
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    public ListView getListView() {
        return listView;
    }

    public FileItemAdapter getAdapter() {
        return adapter;
    }
}
