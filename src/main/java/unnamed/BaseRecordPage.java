package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import java.util.List;

/**
 * A roaming list page: the list of items with its state bar, empty text, import offer and
 * import progress. Pulling the list down from its top refreshes it; scrolling to the end asks for
 * the next page while there is more; taps on the state bar and footer try again. The list itself
 * is kept by the adapter.
 */
public abstract class BaseRecordPage implements FileListAdapter.Callback {
    /** How far (dp) the list is pulled down from its top to refresh. */
    static final int PULL_DISTANCE = 80;
    protected final Context mContext;
    protected final ActionListener2 actionListener;
    private View contentView;
    private ListView listView;
    private FileListAdapter adapter;
    private TextView stateText;
    private TextView footerText;
    private TextView emptyText;
    private View importButton;
    private ViewGroup progressContainer;
    private View progressView;
    /** Counts the lists the page was given. */
    volatile int listVersion;
    private boolean hasMore;
    private boolean firstLoad = true;
    private boolean loadingMore;
    private boolean emptyShown;
    private int state;
    private final Runnable dataChanged = new Runnable() {
        @Override
        public void run() {
            updateEmptyText();
        }
    };

    protected BaseRecordPage(Context context, ActionListener2 listener) {
        this.mContext = context;
        this.actionListener = listener;
    }

    public abstract int getListLayoutId();

    /** The layout that shows import progress; 0 for pages that import nothing. */
    public int getProgressLayoutId() {
        return 0;
    }

    protected abstract FileListAdapter createListAdapter();

    protected void addListHeader() {
    }

    public FileListAdapter.Callback getCallback() {
        return this;
    }

    /** Runs after each change of the list. */
    public Runnable getActionListener() {
        return dataChanged;
    }

    public View getContentView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(getListLayoutId(), null);
            listView = (ListView) contentView.findViewById(R.id.roaming_record_list);
            stateText = (TextView) contentView.findViewById(R.id.roaming_state_text);
            footerText = (TextView) contentView.findViewById(R.id.roaming_footer_text);
            emptyText = (TextView) contentView.findViewById(R.id.roaming_empty_text);
            importButton = contentView.findViewById(R.id.roaming_import_button);
            progressContainer = (ViewGroup) contentView.findViewById(R.id.roaming_progress_container);
            addListHeader();
            adapter = createListAdapter();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    FileItem3 item = itemAt(position);
                    if (item != null) {
                        actionListener.onItemClick(item);
                    }
                }
            });
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    FileItem3 item = itemAt(position);
                    return item != null && actionListener.onItemMenu(item);
                }
            });
            listView.setOnTouchListener(new View.OnTouchListener() {
                private float downY = -1;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Pulling the list down from its top asks for a refresh.
                    boolean atTop = listView.getFirstVisiblePosition() == 0;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downY = atTop ? event.getY() : -1;
                    } else if (event.getAction() == MotionEvent.ACTION_UP && downY >= 0 && atTop
                            && event.getY() - downY > PULL_DISTANCE * v.getResources().getDisplayMetrics().density) {
                        downY = -1;
                        actionListener.onRefresh();
                    }
                    return false;
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (total > 0 && first + visible >= total) {
                        loadMore();
                    }
                }
            });
            stateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onRefresh();
                }
            });
            footerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setState(1);
                    loadMore();
                }
            });
            importButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.importFiles();
                }
            });
            updateEmptyText();
        }
        return contentView;
    }

    public ListView getListView() {
        getContentView();
        return listView;
    }

    public FileListAdapter getAdapter() {
        getContentView();
        return adapter;
    }

    private FileItem3 itemAt(int position) {
        Object item = listView.getItemAtPosition(position);
        return item instanceof FileItem3 && !((FileItem3) item).isAdItem ? (FileItem3) item : null;
    }

    /** Asks for the page after the records shown, once, while there is more and none is on its way. */
    void loadMore() {
        if (hasMore && !loadingMore && state != 3 && getRecordCount() > 0) {
            loadingMore = true;
            actionListener.onLoadMore(getRecordCount());
        }
    }

    /** Shows records in place of the list; a full page means there may be more. */
    public void setList(List<FileItem3> records) {
        listVersion++;
        getAdapter().setList(records);
        if (records != null) {
            setHasMore(RecordPaging.countRecords(records) >= RoamingConfig.PAGE_SIZE);
        }
    }

    public void addItems(List<FileItem3> records) {
        getAdapter().addItems(records);
        loadingMore = false;
    }

    public void addItem(FileItem3 item) {
        getAdapter().addItem(item);
    }

    public void removeItem(FileItem3 item) {
        getAdapter().removeItem(item);
    }

    public void replaceItem(FileItem3 oldItem, FileItem3 newItem) {
        getAdapter().replaceItem(oldItem, newItem);
    }

    /** The items shown, ad placeholders included. */
    public List<FileItem3> getRecordList() {
        return getAdapter().getItems();
    }

    public int getRecordCount() {
        return RecordPaging.countRecords(getRecordList());
    }

    public int getStarCount() {
        return getAdapter().getStarCount();
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
        updateEmptyText();
    }

    public void refreshList() {
        loadingMore = false;
        getAdapter().notifyDataSetChanged();
        updateEmptyText();
    }

    public int getState() {
        return state;
    }

    /** 1 online, 2 offline or failed (the bar offers a retry), 3 the next page failed. */
    public void setState(int state) {
        this.state = state;
        getContentView();
        stateText.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        footerText.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        if (state == 3) {
            loadingMore = false;
        }
    }

    /** Shows that there is nothing, with the import offer when local files could come in. */
    void showEmpty(boolean canImport) {
        emptyShown = true;
        getContentView();
        importButton.setVisibility(canImport ? View.VISIBLE : View.GONE);
        updateEmptyText();
    }

    void hideEmpty() {
        emptyShown = false;
        getContentView();
        importButton.setVisibility(View.GONE);
        updateEmptyText();
    }

    /** Shows the import at percent done; a negative value takes the progress away. */
    void setImportProgress(int percent) {
        getContentView();
        if (percent < 0) {
            progressContainer.setVisibility(View.GONE);
            return;
        }
        if (progressView == null) {
            progressView = LayoutInflater.from(mContext).inflate(getProgressLayoutId(), progressContainer, false);
            progressContainer.addView(progressView);
        }
        progressContainer.setVisibility(View.VISIBLE);
        importButton.setVisibility(View.GONE);
        ((ProgressBar) progressView.findViewById(R.id.roaming_import_progress)).setProgress(percent);
        ((TextView) progressView.findViewById(R.id.roaming_import_text))
                .setText(mContext.getString(R.string.roaming_importing, percent));
    }

    private void updateEmptyText() {
        if (emptyText == null) {
            return;
        }
        boolean empty = getRecordCount() == 0;
        if (empty && firstLoad) {
            emptyText.setText(R.string.roaming_loading);
            emptyText.setVisibility(View.VISIBLE);
        } else if (empty && emptyShown) {
            emptyText.setText(R.string.roaming_empty);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows what an item operation did: a removed item leaves the list, any other result reloads
     * it through refresh.
     */
    public void handleOperation(OperationEvents.OperationEvent result, Bundle data, OperationArgs args,
            Runnable refresh) {
        if (result == OperationEvents.OperationEvent.DELETED) {
            removeItem(args.fileItem);
        } else {
            refresh.run();
        }
    }
}
