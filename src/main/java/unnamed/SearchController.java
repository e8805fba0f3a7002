/*
 * Loads and searches the file lists of the browser's tabs. Requests come in through load, loadAll
 * and loadMore, go to a SearchTask, and return in onLoadRequest. That method filters each tab's
 * local file set and, when roaming is enabled and online, schedules a debounced remote searchFiles
 * call whose records are placed ahead of the local items. mStatus, pageLimit and refreshPending
 * are shared by the load-more click handlers and the result callbacks: a click enters mode 1,
 * enlarges pageLimit and dispatches a new load. Every view change is posted to the list view, and
 * a 5-second timer shows a toast if no remote answer arrives.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.KCustomFileListView;
import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;
import cn.norvavio.moffice.main.common.viewcontrols.LoadMoreListView;
import cn.norvavio.moffice.main.local.filebrowser.model.LocalFileNode;
import cn.norvavio.moffice.main.local.filebrowser.model.RoamingAndFileNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class SearchController implements LoadEvents.LoadListener {
    /**
     * Keyword of the latest loadFileList call. Each call resets it to null, and the debounced
     * search and the posted view updates read it later.
     */
    String keyword = null;
    /**
     * The pending debounced search. It is kept so that a newer request, or dispose, can remove it
     * from mHandler before it runs.
     */
    Runnable mRunnable;
    Handler mHandler;
    /**
     * Timeout timer for remote searches; a new one replaces the old when a timeout starts, and
     * dispose cancels it.
     */
    Timer searchTimer;
    private long baseLimit = 4;
    /**
     * Number of remote records each search asks for. It starts at baseLimit (4) and each load-more
     * click adds pageStep (20), giving 4, 24, 44 and so on; resetPageLimit returns it to 4.
     */
    long pageLimit = baseLimit;
    long pageStep = 20;
    /**
     * 0 until a load-more click sets it to 1. In mode 1 the local items are cleared so only remote
     * results show, and pull-to-load is enabled or disabled per tab depending on whether anything
     * matched.
     */
    public int mStatus = 0;
    /**
     * True while a timeout is scheduled, so overlapping searches don't restart it; the timer task
     * and dispose clear it.
     */
    boolean timerRunning = false;
    /**
     * Set by onSuccess and onError; the timer shows its failure toast only if this is still false
     * after 5 seconds.
     */
    public boolean resultReceived = false;
    String fileTypes = "";
    /**
     * Set together with showing progress on the first load-more click, when mStatus was not yet 1.
     * The roaming result branch reads it to choose the list flags and clears it.
     */
    public boolean refreshPending = false;
    private SearchTask fetcher;
    BrowserContext host = null;
    
    public SearchController(BrowserContext browserContext, SearchParams searchParams) {
        this.host = browserContext;
        // The SearchTask calls back here for every request made through load, loadAll and
        // loadMore, passing along their type mask and force flag.
        this.fetcher = new SearchTask(new SearchTask.SearchCallback() {
            @Override
            public final void onLoadRequest(LoadEvents.LoadType loadType, int typeMask, boolean force) {
                // Any exception while loading ends the request without a message, and the lists
                // stay as they were.
                try {
                	
                    // The current tab is always loaded, and its index is also passed as viewId,
                    // which allows this tab alone to start a remote search.
                    int currentTab = BrowserContext.getListIndex(SearchTabState.getCurrentTab());
                    loadFileList(currentTab, currentTab, typeMask, force);
                    // Without roaming or without a connection, other tabs that are still empty are
                    // filled from local files too. With both, only the current tab loads here.
                    if ((!AppManager.getInstance().isRoamingEnabled()) || (!NetworkUtil.isConnected(host.getActivity()))) {
                        for (int j = 0; j < ViewConfig.TABS.length; j++) {
                            if ((j != currentTab) && (host.getFileListViews().get(j).getItemCount() == 0)) {
                                loadFileList(currentTab, j, typeMask, force);
                            }
                        }
                    }
                } catch (Exception e) {
                    return;
                }
            }
            
            // Builds the filtered local item list for tab fileType and shows it in that tab's
            // view, merged with remote results when a search runs. viewId is compared with
            // fileType to decide whether this tab may search remotely.
            private void loadFileList(int viewId, final int fileType, int typeMask, final boolean isSearching) {
                // A tab outside typeMask is skipped unless isSearching, the force flag, is set.
                // Even then it is skipped when both the manager and the view already hold items,
                // so forced loads refill only empty tabs.
                if (!FileListManager.hasType(typeMask, fileType)) {
                    if (!isSearching) {
                        return;
                    }
                	final KCustomFileListView listView = host.getFileListViews().get(fileType);
                    if ((FileListManager.getInstance().getLoadedCount(fileType) != 0) && (listView.getItemCount() != 0)) {
                        return;
                    }
                }
                int useKeyword = 0;
                // Resetting the shared field here means a search scheduled by an earlier call
                // reads whatever the latest call leaves in it.
                keyword = null;
                int displayMode = host.getFileBrowser().displayView.getMode();
                // Keyword filtering applies only in display modes 6 and 8, and only with a
                // non-empty keyword. Otherwise useKeyword falls back to 0 and the local list is filtered
                // without a keyword.
                if ((displayMode == 6) || (displayMode == 8)) {
                    useKeyword = 1;
                }
                // Captured as a final local so the callbacks and posted runnables below can use
                // it; it is true only for display mode 6 or 8 with a non-empty keyword.
                final boolean keywordFiltered;
                if (useKeyword != 0) {
                    keyword = host.getSearchKeyword();
                    if ((keyword == null) || (keyword.length() <= 0)) {
                        useKeyword = 0;
                    }
                }
                 keywordFiltered = useKeyword != 0;
                // The view for this tab. Its items are created here, and later cleared, prepended
                // to and displayed by the callbacks.
                final KCustomFileListView grid = host.getFileListViews().get(fileType);
                // Filters the manager's file set for this tab, with the keyword only when
                // keywordFiltered holds, and turns the result into this view's item list.
                final List<FileItem> fileItemList = grid.createFileItems(useKeyword !=0?SearchFileFilter.filter(FileListManager.getInstance().getFileSet(fileType), keyword, null, null):SearchFileFilter.filter(FileListManager.getInstance().getFileSet(fileType)));
                // A remote search needs roaming enabled and a connection. Otherwise the final else
                // branch shows local results alone.
                if ((AppManager.getInstance().isRoamingEnabled()) && (NetworkUtil.isConnected(host.getActivity())) && (NetworkUtil.isConnected(host.getActivity()))) {
                    // Only a non-empty keyword on the current tab starts a remote search. Any
                    // other tab, or an empty keyword, shows the local list at once.
                    if ((!TextUtils.isEmpty(keyword)) && (viewId == fileType)) {
                        // Receives the remote search outcome. Data is merged into fileItemList in
                        // the background, and every view change is posted to grid so it runs on
                        // the view's UI thread.
                        final DataCallback searchCallback = new DataCallback() {
                            @Override
                            public void onDataLoaded(Object data) {
                            	
                                // Records are cast one by one to FileItem3 below, so the
                                // response must be a list of that type.
                                final ArrayList records = (ArrayList)data;
                                // Merging and flagging happen on a background executor so the UI
                                // thread is only used for the posted updates.
                                BackgroundExecutor.execute(new Runnable() {
                                    public void run() {
                                        // No remote records: the local list stays as it is, unless
                                        // load-more mode (mStatus 1) empties it so the not-found
                                        // text appears.
                                        if ((records == null) || (records.size() <= 0)) {
                                            if ((fileItemList != null) && (fileItemList.size() > 0)) {
                                                // The first local item is flagged as the head of the
                                                // local section.
                                                FileItem firstItem = fileItemList.get(0);
                                                if ((firstItem instanceof LocalFileNode)) {
                                                    ((LocalFileNode)firstItem).isLocalFileHead = true;
                                                }
                                            }
                                            if (mStatus == 1) {
                                                fileItemList.clear();
                                            }
                                            grid.post(new Runnable() {
												public void run() {
													    try {
                                                        ProgressHelper.dismiss(host.getActivity());
                                                        KCustomFileListView targetView = grid;
                                                        List<FileItem> items = fileItemList;
                                                        String searchText = keyword;
                                                        boolean hasKeyword = keywordFiltered;
                                                        // Load-more handler shared by every result path: it
                                                        // switches to mode 1, enlarges pageLimit and
                                                        // requests a fresh load.
                                                        Object clickListener = new View.OnClickListener() {
                                                            public final void onClick(View view) {
                                                                // Progress is shown and refreshPending set only on
                                                                // the first click into mode 1; later clicks only
                                                                // enlarge pageLimit.
                                                                if (mStatus != 1) {
                                                                    ProgressHelper.show(host.getActivity());
                                                                    refreshPending = true;
                                                                }
                                                                mStatus = 1;
                                                                // Example: with pageLimit 4 a click makes it 24, so
                                                                // the next remote search asks for 24 records.
                                                                pageLimit += pageStep;
                                                                FileListManager.getInstance().prepareRefresh();
                                                                // Prepares the manager and dispatches OnFresh with
                                                                // its current type mask, asking for a new load round
                                                                // that uses the larger pageLimit.
                                                                LoadEventCenter.getInstance().dispatch(LoadEvents.LoadType.OnFresh, FileListManager.getInstance().getTypeMask());
                                                            }
                                                        };
                                                        // Passes false for both trailing flags, as the
                                                        // local-only and error paths do. The roaming result
                                                        // branch passes true for the first when
                                                        // refreshPending was set.
                                                        targetView.setSearchFileItemList(items, searchText, hasKeyword, (View.OnClickListener)clickListener, false, false);
                                                        // Pull-to-load in mode 1 is turned off on every tab
                                                        // when nothing matched, and otherwise turned back on
                                                        // for tabs not marked disabled. In mode 0 it is off
                                                        // everywhere; any other value leaves it untouched.
                                                        if (mStatus == 1) {
                                                            if (fileItemList.size() == 0) {
                                                                for (int i = 0; ; i++) {
                                                                    if (i >= ViewConfig.TABS.length) {
                                                                        break;
                                                                    }
                                                                    ((LoadMoreListView)host.getFileListViews().get(i).getListView()).setPullLoadEnable(false);
                                                                }
                                                            } else {
                                                                for (int i = 0; ; i++) {
                                                                    if (i >= ViewConfig.TABS.length) {
                                                                        break;
                                                                    }
                                                                    KCustomFileListView tabView = host.getFileListViews().get(i);
                                                                    if (!tabView.isPullLoadDisabled()) {
                                                                        ((LoadMoreListView)tabView.getListView()).setPullLoadEnable(true);
                                                                    }
                                                                }
                                                            }
                                                        } else if (mStatus == 0) {
                                                            // In mode 0 no tab offers pull-to-load, so more
                                                            // remote results come only through the click
                                                            // handler.
                                                            for (int i = 0; i < ViewConfig.TABS.length; i++) {
                                                                ((LoadMoreListView)host.getFileListViews().get(i).getListView()).setPullLoadEnable(false);
                                                            }
                                                        }
                                                        if (fileItemList.size() == 0) {
                                                            // 0 is View.VISIBLE, the same value the other
                                                            // branches pass by name.
                                                            grid.setNoFilesTextVisibility(0);
                                                            grid.setTextResId(R.string.documentmanager_searchnotfound);
                                                        }
                                                        grid.notifyDataSetChanged();
                                                        // Only the tab on screen gets the extra current-view
                                                        // update.
                                                        if (grid.equals(host.getCurrentFileListView())) {
                                                            grid.onCurrentViewUpdated();
                                                        }
                                                    } catch (Exception e) {
                                                    }
												}
                                            });
                                        } else {
                                            // Records with a null name are dropped. Each record is
                                            // cast to FileItem3 before being wrapped in a
                                            // RoamingAndFileNode.
                                            List<RoamingAndFileNode> roamingNodes = new ArrayList<RoamingAndFileNode>();
                                            for (int i = 0; i < records.size(); i++) {
                                                if (((FileItem3)records.get(i)).name != null) {
                                                    roamingNodes.add(new RoamingAndFileNode((FileItem3)records.get(i)));
                                                }
                                            }
                                            // processRoamingNodes may change the list, so the
                                            // flags below index its result, not records.
                                            List<RoamingAndFileNode> roamingFileItemList= grid.processRoamingNodes(roamingNodes);
                                            for (int i = 0; i < roamingFileItemList.size(); i++) {
                                                // The first roaming item is flagged as the head of
                                                // the roaming section.
                                                if (i == 0) {
                                                    roamingFileItemList.get(i).isRoamingFileHead = true;
                                                }
                                                // The end flag goes on the last item only when the
                                                // server returned a full page and load-more mode is
                                                // off. Example: pageLimit 4 with 4 records marks
                                                // index 3, while 3 records mark nothing. The index
                                                // is compared with records.size(), so it applies
                                                // only if the processed list is at least that long.
                                                if ((i == -1 + records.size()) && (i == -1L + pageLimit) && (mStatus != 1)) {
                                                    roamingFileItemList.get(i).isRoamingFileEnd = true;
                                                }
                                            }
                                            // The local head flag is set before the remote items
                                            // are inserted, so it stays on the first local item
                                            // and not the first item overall.
                                            if ((fileItemList != null) && (fileItemList.size() > 0)) {
                                            	FileItem firstItem = fileItemList.get(0);
                                                if ((firstItem instanceof LocalFileNode)) {
                                                    ((LocalFileNode)firstItem).isLocalFileHead = true;
                                                }
                                            }
                                            // In load-more mode local results are dropped and the
                                            // list's load-more state is reset, so only remote
                                            // items remain.
                                            if (mStatus == 1) {
                                                fileItemList.clear();
                                                ((LoadMoreListView)grid.getListView()).resetLoadMore();
                                            }
                                            if (fileItemList != null) {
                                                // Remote items are inserted at index 0, so the list
                                                // shows the roaming section first and then the local
                                                // one.
                                                fileItemList.addAll(0, roamingFileItemList);
                                            }
                                            
                                            grid.post(new Runnable() {
												public void run() {
													// Three cases by mode and pending refresh. Mode 1
													// with a pending refresh passes true, true; mode 0
													// with a pending refresh passes true, false;
													// anything else passes false, false. Each case
													// clears refreshPending before updating.
													if ((mStatus == 1) && (refreshPending == true)) {
                                                        refreshPending = false;
                                                        try {
                                                            ProgressHelper.dismiss(host.getActivity());
                                                            KCustomFileListView targetView = grid;
                                                            targetView.setSearchFileItemList(fileItemList, keyword, keywordFiltered, new View.OnClickListener() {
                                                                public final void onClick(View view) {
                                                                    if (mStatus != 1) {
                                                                        ProgressHelper.show(host.getActivity());
                                                                        refreshPending = true;
                                                                    }
                                                                    mStatus = 1;
                                                                    pageLimit += pageStep;
                                                                    FileListManager.getInstance().prepareRefresh();
                                                                    LoadEventCenter.getInstance().dispatch(LoadEvents.LoadType.OnFresh, FileListManager.getInstance().getTypeMask());
                                                                }
                                                            }, true, true);
                                                            // The same pull-to-load rule as the other paths,
                                                            // applied after the merged list has been set.
                                                            if (mStatus == 1) {
                                                                if (fileItemList.size() == 0) {
                                                                    for (int i = 0; ; i++) {
                                                                        if (i >= ViewConfig.TABS.length) {
                                                                            break;
                                                                        }
                                                                        ((LoadMoreListView)host.getFileListViews().get(i).getListView()).setPullLoadEnable(false);
                                                                    }
                                                                } else {
                                                                    for (int i = 0; i < ViewConfig.TABS.length; i++) {
                                                                        KCustomFileListView tabView = host.getFileListViews().get(i);
                                                                        if (!tabView.isPullLoadDisabled()) {
                                                                            ((LoadMoreListView)tabView.getListView()).setPullLoadEnable(true);
                                                                        }
                                                                    }
                                                                }
                                                            } else if (mStatus == 0) {
                                                                for (int i = 0; i < ViewConfig.TABS.length; i++) {
                                                                    ((LoadMoreListView)host.getFileListViews().get(i).getListView()).setPullLoadEnable(false);
                                                                }
                                                            }
                                                            // With remote items prepended, this holds only when
                                                            // neither remote nor local items remain.
                                                            if (fileItemList.size() == 0) {
                                                                grid.setNoFilesTextVisibility(0);
                                                                grid.setTextResId(R.string.documentmanager_searchnotfound);
                                                            }
                                                            grid.notifyDataSetChanged();
                                                            if (grid.equals(host.getCurrentFileListView())) {
                                                                grid.onCurrentViewUpdated();
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    }else if ((mStatus == 0) && (refreshPending == true)) {
                                                        refreshPending = false;
                                                        try {
                                                            ProgressHelper.dismiss(host.getActivity());
                                                            KCustomFileListView targetView = grid;
                                                            targetView.setSearchFileItemList(fileItemList, keyword, keywordFiltered, new View.OnClickListener() {
                                                                public final void onClick(View view) {
                                                                    if (mStatus != 1) {
                                                                        ProgressHelper.show(host.getActivity());
                                                                        refreshPending = true;
                                                                    }
                                                                    mStatus = 1;
                                                                    pageLimit +=pageStep;
                                                                    FileListManager.getInstance().prepareRefresh();
                                                                    LoadEventCenter.getInstance().dispatch(LoadEvents.LoadType.OnFresh, FileListManager.getInstance().getTypeMask());
                                                                }
                                                            }, true, false);
                                                            if (mStatus == 1) {
                                                                if (fileItemList.size() == 0) {
                                                                    for (int i = 0; ; i++) {
                                                                        if (i >= ViewConfig.TABS.length) {
                                                                            break;
                                                                        }
                                                                        ((LoadMoreListView)host.getFileListViews().get(i).getListView()).setPullLoadEnable(false);
                                                                    }
                                                                } else {
                                                                    for (int i = 0; ; i++) {
                                                                        if (i >= ViewConfig.TABS.length) {
                                                                            break;
                                                                        }
                                                                        KCustomFileListView CustomFileListView = host.getFileListViews().get(i);
                                                                        if (!CustomFileListView.isPullLoadDisabled()) {
                                                                            ((LoadMoreListView)CustomFileListView.getListView()).setPullLoadEnable(true);
                                                                        }
                                                                    }
                                                                }
                                                            } else if (mStatus == 0) {
                                                                // Mode 0 leaves pull-to-load off on every tab.
                                                                for (int i = 0; ; i++) {
                                                                    if (i >= ViewConfig.TABS.length) {
                                                                        break;
                                                                    }
                                                                    ((LoadMoreListView)host.getFileListViews().get(i).getListView()).setPullLoadEnable(false);
                                                                }
                                                            }
                                                            if (fileItemList.size() == 0) {
                                                                grid.setNoFilesTextVisibility(View.VISIBLE);
                                                                grid.setTextResId(R.string.documentmanager_searchnotfound);
                                                            }
                                                            grid.notifyDataSetChanged();
                                                            if (grid.equals(host.getCurrentFileListView())) {
                                                                grid.onCurrentViewUpdated();
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    } else {
                                                        // No pending refresh: the merged list is shown with
                                                        // both flags false, like the local-only paths.
                                                        refreshPending = false;
                                                        try {
                                                            ProgressHelper.dismiss(host.getActivity());
                                                            grid.setSearchFileItemList(fileItemList, keyword, keywordFiltered, new View.OnClickListener() {
                                                                public final void onClick(View view) {
                                                                    if (mStatus != 1) {
                                                                        ProgressHelper.show(host.getActivity());
                                                                        refreshPending = true;
                                                                    }
                                                                    mStatus = 1;
                                                                    pageLimit += pageStep;
                                                                    FileListManager.getInstance().prepareRefresh();
                                                                    LoadEventCenter.getInstance().dispatch(LoadEvents.LoadType.OnFresh, FileListManager.getInstance().getTypeMask());
                                                                }
                                                            }, false, false);
                                                            if (mStatus == 1) {
                                                                if (fileItemList.size() == 0) {
                                                                    for (int i = 0; ; i++) {
                                                                        if (i >= ViewConfig.TABS.length) {
                                                                            break;
                                                                        }
                                                                        ((LoadMoreListView)host.getFileListViews().get(i).getListView()).setPullLoadEnable(false);
                                                                    }
                                                                } else {
                                                                    for (int i = 0; ; i++) {
                                                                        if (i >= ViewConfig.TABS.length) {
                                                                            break;
                                                                        }
                                                                        KCustomFileListView tabView = host.getFileListViews().get(i);
                                                                        if (!tabView.isPullLoadDisabled()) {
                                                                            ((LoadMoreListView)tabView.getListView()).setPullLoadEnable(true);
                                                                        }
                                                                    }
                                                                }
                                                            } else if (mStatus == 0) {
                                                                for (int i = 0; ; i++) {
                                                                    if (i >= ViewConfig.TABS.length) {
                                                                        break;
                                                                    }
                                                                    ((LoadMoreListView)host.getFileListViews().get(i).getListView()).setPullLoadEnable(false);
                                                                }
                                                            }
                                                            // The not-found text is set only when the list ends
                                                            // up empty; otherwise the view shows what the
                                                            // adapter holds.
                                                            if (fileItemList.size() == 0) {
                                                                grid.setNoFilesTextVisibility(View.VISIBLE);
                                                                grid.setTextResId(R.string.documentmanager_searchnotfound);
                                                            }
                                                            grid.notifyDataSetChanged();
                                                            if (grid.equals(host.getCurrentFileListView())) {
                                                                grid.onCurrentViewUpdated();
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    }
												}
                                            });
                                        }
                                    }
                                }, false);
                                
                            }
                            
                            // Marks the answer as received so the timeout timer stays silent, and
                            // removes the progress indicator.
                            public void onSuccess() {
                                ProgressHelper.dismiss(host.getActivity());
                                resultReceived = true;
                            }
                            
                            // On a failed search the local list is shown instead. In load-more
                            // mode with a connection it is emptied first, so the not-found text
                            // appears.
                            public void onError(int code, String message) {
                                resultReceived = true;
                                ProgressHelper.dismiss(host.getActivity());
                                // As in the other paths, the first local item is flagged as the
                                // local section head before anything is shown.
                                if ((fileItemList != null) && (fileItemList.size() > 0)) {
                                    FileItem firstItem = fileItemList.get(0);
                                    if ((firstItem instanceof LocalFileNode)) {
                                        ((LocalFileNode)firstItem).isLocalFileHead = true;
                                    }
                                }
                                if ((mStatus == 1) && (NetworkUtil.isConnected(host.getActivity()))) {
                                    fileItemList.clear();
                                }
                                // The error callback's thread is not assumed, so the view update
                                // is posted to grid.
                                grid.post(new Runnable() {
                                    public void run() {
                                        try {
                                            ProgressHelper.dismiss(host.getActivity());
                                            KCustomFileListView targetView = grid;
                                            targetView.setSearchFileItemList(fileItemList, keyword, keywordFiltered, new View.OnClickListener() {
                                                public final void onClick(View view) {
                                                    if (mStatus != 1) {
                                                        ProgressHelper.show(host.getActivity());
                                                        refreshPending = true;
                                                    }
                                                    mStatus = 1;
                                                    pageLimit += pageStep;
                                                    FileListManager.getInstance().prepareRefresh();
                                                    LoadEventCenter.getInstance().dispatch(LoadEvents.LoadType.OnFresh, FileListManager.getInstance().getTypeMask());
                                                }
                                            }, false, false);
                                            // Pull-to-load follows the same rule as the result
                                            // paths, based on the list after the error handling.
                                            if (mStatus == 1) {
                                                if (fileItemList.size() == 0) {
                                                    for (int i = 0; ; i++) {
                                                        if (i >= ViewConfig.TABS.length) {
                                                            break;
                                                        }
                                                        ((LoadMoreListView)host.getFileListViews().get(i).getListView()).setPullLoadEnable(false);
                                                    }
                                                } else {
                                                    for (int i = 0; ; i++) {
                                                        if (i >= ViewConfig.TABS.length) {
                                                            break;
                                                        }
                                                        KCustomFileListView tabView = host.getFileListViews().get(i);
                                                        if (!tabView.isPullLoadDisabled()) {
                                                            ((LoadMoreListView)tabView.getListView()).setPullLoadEnable(true);
                                                        }
                                                    }
                                                }
                                            } else if (mStatus == 0) {
                                                for (int i = 0; i < ViewConfig.TABS.length; i++) {
                                                    ((LoadMoreListView)host.getFileListViews().get(i).getListView()).setPullLoadEnable(false);
                                                }
                                            }
                                            if (fileItemList.size() == 0) {
                                                grid.setNoFilesTextVisibility(View.VISIBLE);
                                                grid.setTextResId(R.string.documentmanager_searchnotfound);
                                            }
                                            grid.notifyDataSetChanged();
                                            if (grid.equals(host.getCurrentFileListView())) {
                                                grid.onCurrentViewUpdated();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        };
                        // A newer request removes the previous request's pending search before
                        // scheduling its own, so rapid typing sends one search.
                        if (mRunnable != null) {
                            mHandler.removeCallbacks(mRunnable);
                        }
                        // Debounce: only the last request within 200 ms reaches the roaming search
                        mRunnable = new Runnable() {
                            public final void run() {
                                // After the 200 ms delay the network work moves from the handler's
                                // thread onto BackgroundExecutor2.
                                BackgroundExecutor2.getInstance().post(new Runnable() {
                                    public final void run() {
                                        String types = null;
                                        // fileType selects the extension list sent with the
                                        // search. 0 is the lists of 1 to 6 joined together, and 1
                                        // to 6 are one group each. Any other value leaves types
                                        // null.
                                        if (fileType == 0) {
                                            types = "wps,wpt,doc,dot,docx,dotx,docm,dotm,rtf,ppt,pot,pps,dps,dpt,pptx,potx,ppsx,pptm,potm,ppsm,et,ett,xls,xlsx,xlt,xltx,csv,xlsm,xltm,xlsb,pdf,txt,xml,htm,html,log,lrc,c,cpp,h,asm,s,java,asp,bat,bas,prg,cmd";
                                        } else if (fileType == 1) {
                                            types = "wps,wpt,doc,dot,docx,dotx,docm,dotm,rtf";
                                        } else if (fileType == 2) {
                                            types = "ppt,pot,pps,dps,dpt,pptx,potx,ppsx,pptm,potm,ppsm";
                                        } else if (fileType == 3) {
                                            types = "et,ett,xls,xlsx,xlt,xltx,csv,xlsm,xltm,xlsb";
                                        } else if (fileType == 4) {
                                            types = "pdf";
                                        } else if (fileType == 5) {
                                            types = "txt";
                                        } else if (fileType == 6) {
                                            types = "xml,htm,html,log,lrc,c,cpp,h,asm,s,java,asp,bat,bas,prg,cmd";
                                        }
                                        // Stored in the shared field, which the searchFiles call
                                        // then reads.
                                        SearchController.this.fileTypes = types;
                                        // keyword is read from the field when this runs, not when
                                        // it was scheduled, so the latest loadFileList call
                                        // decides what is searched.
                                        if (!TextUtils.isEmpty(keyword)) {
                                            AppManager appManager = AppManager.getInstance();
                                            // Asks for up to pageLimit records matching the
                                            // keyword and types. The response handler parses them
                                            // as the manager's result-list type and passes them to
                                            // searchCallback.
                                            appManager.api.searchFiles(keyword, fileTypes, -1L, 0L, pageLimit, appManager.new ResponseHandler(searchCallback, appManager.new ResultListType().getType()));
                                                // Show a failure toast if no result has arrived after 5 seconds
                                                if (!timerRunning) {
                                                    // resultReceived is reset only when a new timeout
                                                    // starts. While one is running, a further search
                                                    // neither resets it nor extends the 5-second window.
                                                    resultReceived = false;
                                                    timerRunning = true;
                                                    if (searchTimer != null) {
                                                        searchTimer.cancel();
                                                    }
                                                    searchTimer = new Timer();
                                                    searchTimer.schedule(new TimerTask() {
                                                        public void run() {
                                                            // Runs on the Timer's own thread 5000 ms after
                                                            // scheduling and always clears timerRunning, so the
                                                            // next search can start a new timeout.
                                                            if (!resultReceived) {
                                                                ToastUtil.show(host.getActivity(), host.getActivity().getString(R.string.documentmanager_qing_documentroam_filelist_records_fetch_fail), 200);
                                                            }
                                                            timerRunning = false;
                                                        }
                                                    },5000L);
                                                    
                                                }
                                        }
                                    }
                                });
                            }
                        };
                        // Schedules the search 200 ms out on mHandler, which is assigned at the
                        // end of the constructor.
                        mHandler.postDelayed(mRunnable, 200L);
                    } else {
                        // Another tab, or the current tab with no keyword, while roaming is on:
                        // only local items are shown.
                        if ((fileItemList != null) && (fileItemList.size() > 0)) {
                        	FileItem firstItem = fileItemList.get(0);
                            if ((firstItem instanceof LocalFileNode)) {
                                ((LocalFileNode)firstItem).isLocalFileHead = true;
                            }
                        }
                        // In load-more mode the local list is emptied here too, so such a tab
                        // shows the not-found text.
                        if (mStatus == 1) {
                            fileItemList.clear();
                        }
                        grid.post(new Runnable() {
                            public void run() {
                                try {
                                    ProgressHelper.dismiss(host.getActivity());
                                    KCustomFileListView targetView = grid;
                                    List<FileItem> items = fileItemList;
                                    String searchText = keyword;
                                    boolean hasKeyword = keywordFiltered;
                                    Object clickListener = new View.OnClickListener() {
                                        public final void onClick(View view) {
                                            if (mStatus != 1) {
                                                ProgressHelper.show(host.getActivity());
                                                refreshPending = true;
                                            }
                                            mStatus = 1;
                                            pageLimit += pageStep;
                                            FileListManager.getInstance().prepareRefresh();
                                            LoadEventCenter.getInstance().dispatch(LoadEvents.LoadType.OnFresh, FileListManager.getInstance().getTypeMask());
                                        }
                                    };
                                    targetView.setSearchFileItemList(items, searchText, hasKeyword, (View.OnClickListener)clickListener, false, false);
                                    // The pull-to-load state is set from the local list alone,
                                    // since no remote search ran.
                                    if (mStatus == 1) {
                                        if (fileItemList.size() == 0) {
                                            for (int i = 0; ; i++) {
                                                if (i >= ViewConfig.TABS.length) {
                                                    break;
                                                }
                                                ((LoadMoreListView)host.getFileListViews().get(i).getListView()).setPullLoadEnable(false);
                                            }
                                        } else {
                                            for (int i = 0; ; i++) {
                                                if (i >= ViewConfig.TABS.length) {
                                                    break;
                                                }
                                                KCustomFileListView tabView = host.getFileListViews().get(i);
                                                if (!tabView.isPullLoadDisabled()) {
                                                    ((LoadMoreListView)tabView.getListView()).setPullLoadEnable(true);
                                                }
                                            }
                                        }
                                    } else if (mStatus == 0) {
                                        for (int i = 0; ; i++) {
                                            if (i >= ViewConfig.TABS.length) {
                                                break;
                                            }
                                            ((LoadMoreListView)host.getFileListViews().get(i).getListView()).setPullLoadEnable(false);
                                        }
                                    }
                                    // View.VISIBLE with the not-found message whenever no item is
                                    // left after filtering and clearing.
                                    if (fileItemList.size() == 0) {
                                        grid.setNoFilesTextVisibility(View.VISIBLE);
                                        grid.setTextResId(R.string.documentmanager_searchnotfound);
                                    }
                                    grid.notifyDataSetChanged();
                                    if (grid.equals(host.getCurrentFileListView())) {
                                        grid.onCurrentViewUpdated();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } else {
                    // Roaming off or offline: local items only. In load-more mode the list is
                    // emptied only when a connection exists, so an offline device still shows
                    // local files.
                    if ((fileItemList != null) && (fileItemList.size() > 0)) {
                    	FileItem firstItem = fileItemList.get(0);
                        if ((firstItem instanceof LocalFileNode)) {
                            ((LocalFileNode)firstItem).isLocalFileHead = true;
                        }
                    }
                    if ((mStatus == 1) && (NetworkUtil.isConnected(host.getActivity()))) {
                        fileItemList.clear();
                    }
                    // Every view change is posted to grid, as in the other paths.
                    grid.post(new Runnable() {
                        public void run() {
                            try {
                                ProgressHelper.dismiss(host.getActivity());
                                KCustomFileListView targetView = grid;
                                List<FileItem> items = fileItemList;
                                String searchText = keyword;
                                boolean hasKeyword = keywordFiltered;
                                Object clickListener = new View.OnClickListener() {
                                    public final void onClick(View view) {
                                        if (mStatus != 1) {
                                            ProgressHelper.show(host.getActivity());
                                            refreshPending = true;
                                        }
                                        mStatus = 1;
                                        pageLimit += pageStep;
                                        FileListManager.getInstance().prepareRefresh();
                                        LoadEventCenter.getInstance().dispatch(LoadEvents.LoadType.OnFresh, FileListManager.getInstance().getTypeMask());
                                    }
                                };
                                targetView.setSearchFileItemList(items, searchText, hasKeyword, (View.OnClickListener)clickListener, false, false);
                                // Pull-to-load follows mStatus exactly as in the roaming paths.
                                if (mStatus == 1) {
                                    if (fileItemList.size() == 0) {
                                        for (int i = 0; ; i++) {
                                            if (i >= ViewConfig.TABS.length) {
                                                break;
                                            }
                                            ((LoadMoreListView)host.getFileListViews().get(i).getListView()).setPullLoadEnable(false);
                                        }
                                    } else {
                                        for (int i = 0; ; i++) {
                                            if (i >= ViewConfig.TABS.length) {
                                                break;
                                            }
                                            KCustomFileListView tabView = host.getFileListViews().get(i);
                                            if (!tabView.isPullLoadDisabled()) {
                                                ((LoadMoreListView)tabView.getListView()).setPullLoadEnable(true);
                                            }
                                        }
                                    }
                                } else if (mStatus == 0) {
                                    for (int i = 0; ; i++) {
                                        if (i >= ViewConfig.TABS.length) {
                                            break;
                                        }
                                        ((LoadMoreListView)host.getFileListViews().get(i).getListView()).setPullLoadEnable(false);
                                    }
                                }
                                if (fileItemList.size() == 0) {
                                    grid.setNoFilesTextVisibility(View.VISIBLE);
                                    grid.setTextResId(R.string.documentmanager_searchnotfound);
                                }
                                // Refreshes the adapter after the list and the not-found text have
                                // been set.
                                grid.notifyDataSetChanged();
                                if (grid.equals(host.getCurrentFileListView())) {
                                    grid.onCurrentViewUpdated();
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        });
        // Handler() binds to the looper of the constructing thread, which must have one; debounced
        // searches are scheduled there.
        mHandler = new Handler();
    }
    
    @Override
    public final void load(LoadEvents.LoadType loadType, int typeMask) {
        this.fetcher.request(loadType, typeMask, false);
    }
    
    /**
     * Returns pageLimit to 4 after load-more clicks have enlarged it; mStatus is left as it is.
     */
    public final void resetPageLimit() {
        this.pageLimit = this.baseLimit;
    }
    
    @Override
    public final void loadAll(LoadEvents.LoadType loadType) {
        // 2147483647 has every bit below the sign bit set, so no tab is excluded by type; force
        // comes from the fetcher's forceReload.
        this.fetcher.request(loadType, 2147483647, this.fetcher.forceReload);
    }
    
    @Override
    public final void loadMore(LoadEvents.LoadType loadType, int typeMask) {
        // Load-more passes force true, so tabs outside typeMask still load while their list is
        // empty.
        this.fetcher.request(loadType, typeMask, true);
    }
    
    @Override
    public final void dispose() {
        // Stops a pending debounced search and the timeout timer before disposing the fetcher. A
        // search already handed to BackgroundExecutor2 is not stopped here.
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        // Cleared here as well, since a cancelled timer never runs the task that would reset it.
        timerRunning = false;
    	this.fetcher.dispose();
    }
}
