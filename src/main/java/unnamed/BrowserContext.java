/*
 * Builds one tab label and one file list for each ViewConfig.TABS entry, keeping each list in
 * fileListViews at its tab's index. Each time the page is shown it re-reads the storage and loads
 * the current tab through SearchController. That controller is registered with LoadEventCenter in
 * onCreateView and unregistered and disposed in onDestroyView. The bottom bar puts the display
 * into search mode and slides the search bar in. Cancel returns it to normal mode, slides the bar
 * out, hides it, then refreshes the lists.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.KCustomFileListView;
import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;
import cn.norvavio.moffice.main.framework.pad.fragment.AbsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The "open" page of the home: the documents on the device in tabs by kind, and a search bar that
 * finds documents by name, with the user's cloud documents first while roaming is on. A tap on a
 * document opens it.
 */
public class BrowserContext extends AbsFragment {
    /** Display mode while the search bar is up. */
    static final int MODE_SEARCH = 6;

    /** The browser's display, in normal or search mode. */
    public static final class DisplayView {
        /**
         * 0 in normal display and MODE_SEARCH while the search bar is up; the bottom bar and
         * cancel click handlers are what set it.
         */
        int mode;

        public int getMode() {
            return mode;
        }
    }

    public static final class FileBrowser {
        public final DisplayView displayView = new DisplayView();
    }

    private final FileBrowser fileBrowser = new FileBrowser();
    /**
     * Filled in tab order in onCreateView, so slot i holds the list of tab i.
     */
    private final List<KCustomFileListView> fileListViews = new ArrayList<>();
    private View root;
    private EditText searchEdit;
    private SearchController searchController;
    private SearchBarAnimator animator;
    private boolean toggleState;
    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A changed keyword starts the search over: the page limit is reset and the status set
            // to 0 before an OnFresh event goes out with the manager's type mask. searchController
            // must already exist, so this watcher can only work after onCreateView.
            searchController.resetPageLimit();
            searchController.mStatus = 0;
            LoadEventCenter.getInstance().dispatch(LoadEvents.LoadType.OnFresh, FileListManager.getInstance().getTypeMask());
        }
    };

    /** The list of a tab. */
    public static int getListIndex(int tab) {
        // Identity, because onCreateView adds the tab label and its list in the same loop
        // iteration.
        return tab;
    }

    @Override
    public String getFragmentTag() {
        return ".OpenFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.public_filebrowser, container, false);
        searchEdit = (EditText) root.findViewById(R.id.filebrowser_search_edit);
        LinearLayout tabs = (LinearLayout) root.findViewById(R.id.filebrowser_tabs);
        ViewGroup lists = (ViewGroup) root.findViewById(R.id.filebrowser_lists);
        for (int i = 0; i < ViewConfig.TABS.length; i++) {
            // Copied to a final local so that each click listener keeps its own tab index.
            final int tab = i;
            TextView tabView = (TextView) inflater.inflate(R.layout.public_filebrowser_tab, tabs, false);
            tabView.setText(ViewConfig.TABS[i]);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
            tabs.addView(tabView);
            KCustomFileListView list = (KCustomFileListView) inflater.inflate(R.layout.public_filebrowser_list, lists, false);
            list.setCustomFileListViewListener(new AbstractFileListListener() {
                @Override
                public void onItemClick(FileItem fileItem, int position) {
                    FileOpener.openFileWithTitle(getActivity(), fileItem.getPath(), null, false);
                }

                @Override
                public void onDataChanged(FileListEvent event) {
                }
            });
            lists.addView(list);
            fileListViews.add(list);
        }
        root.findViewById(R.id.filebrowser_bottombar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search mode is recorded first, and the bar is made visible before it slides, so
                // the animation moves a shown view.
                fileBrowser.displayView.mode = MODE_SEARCH;
                getSearchBar().setVisibility(View.VISIBLE);
                animator.slideSearchBar(true);
            }
        });
        root.findViewById(R.id.filebrowser_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileBrowser.displayView.mode = 0;
                // The keyboard goes away and the bar slides out while still visible. It is set
                // GONE only 300 ms later, with the lists refreshed for normal mode at the same
                // time; hiding it at once would cut the slide-out short.
                DeviceUtil2.hideSoftKeyboard(searchEdit);
                animator.slideSearchBar(false);
                getSearchBar().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSearchBar().setVisibility(View.GONE);
                        LoadEventCenter.getInstance().dispatch(LoadEvents.LoadType.OnFresh, FileListManager.getInstance().getTypeMask());
                    }
                }, 300);
            }
        });
        // Created after the listeners are set, which still comes before any click or onResume,
        // because both happen only after the view is returned.
        animator = new SearchBarAnimator(this);
        // Starts with the manager's current type mask. The registration here pairs with the
        // unregister in onDestroyView.
        searchController = new SearchController(this, new SearchParams(FileListManager.getInstance().getTypeMask()));
        LoadEventCenter.getInstance().register(searchController);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the fragment is hidden, and only a shown page re-lists.
        if (!isHidden()) {
            relist();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding does nothing; becoming visible again re-reads the storage, as onResume does.
        if (!hidden) {
            relist();
        }
    }

    /** The page lists what is on the storage each time it is shown; a tab switch reuses that reading. */
    private void relist() {
        // The storage refresh is prepared before the current tab's load, so that load reads fresh
        // data.
        FileListManager.getInstance().prepareRefresh();
        showTab(SearchTabState.getCurrentTab());
    }

    void showTab(int tab) {
        // The tab is kept in SearchTabState, so relist and getCurrentFileListView return to the
        // last chosen tab.
        SearchTabState.setCurrentTab(tab);
        for (int i = 0; i < fileListViews.size(); i++) {
            // Only the chosen tab's list stays VISIBLE; every other list is GONE.
            fileListViews.get(i).setVisibility(i == getListIndex(tab) ? View.VISIBLE : View.GONE);
        }
        // Each tab loads with a one-bit mask: tab 0 gives 1 and tab 2 gives 4.
        searchController.load(LoadEvents.LoadType.OnFirst, 1 << tab);
    }

    @Override
    public void onDestroyView() {
        // Unregistered first, so LoadEventCenter stops delivering events to the controller before
        // it is disposed.
        LoadEventCenter.getInstance().unregister(searchController);
        searchController.dispose();
        super.onDestroyView();
    }

    public List<KCustomFileListView> getFileListViews() {
        return fileListViews;
    }

    public KCustomFileListView getCurrentFileListView() {
        // ArrayList.get throws if the stored tab has no list, for example before onCreateView has
        // filled fileListViews.
        return fileListViews.get(getListIndex(SearchTabState.getCurrentTab()));
    }

    public FileBrowser getFileBrowser() {
        return fileBrowser;
    }

    public int getDisplayMode() {
        return fileBrowser.displayView.mode;
    }

    public String getSearchKeyword() {
        // Trimmed, so a keyword of spaces alone reads as empty.
        return searchEdit.getText().toString().trim();
    }

    public EditText getSearchEditText() {
        return searchEdit;
    }

    public TextWatcher getSearchTextWatcher() {
        return searchTextWatcher;
    }

    /**
     * This and the lookups below search root afresh on each call; root is null until onCreateView.
     */
    public View getTopBarView() {
        return root.findViewById(R.id.filebrowser_topbar);
    }

    public View getToolbarView() {
        return root.findViewById(R.id.filebrowser_tabs_bar);
    }

    public View getBottomBar() {
        return root.findViewById(R.id.filebrowser_bottombar);
    }

    public View getSearchBar() {
        return root.findViewById(R.id.filebrowser_searchbar);
    }

    /** Whether the bars were last shown (true) or hidden. */
    public void setToggleState(boolean shown) {
        this.toggleState = shown;
    }
}
