/*
 * Builds a drawer panel from an inflated layout: a home row, then two file lists (open documents
 * first, recent documents second), each drawn by bind as a title row followed by one row per item.
 * A tap on a row either changes or refreshes its list and rebuilds the rows, or opens the item's
 * file through dispatch. dispatch hands work to the listener with action 2 when a listener is set,
 * and otherwise runs it at once. Each list's expanded state is read from shared preferences at
 * construction and written back by savePreferences, keyed by the list type's name.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;

/**
 * The left menu of a document: a home entry, then the documents open in other windows and the
 * recent documents. A tap on a document opens it; which lists are expanded is kept between
 * documents.
 */
public final class LeftMenuPanel implements MenuPanel {
    private final Activity activity;
    private final Runnable startAction;
    private final MenuFileList[] lists;
    private final LinearLayout view;
    private final SharedPreferences prefs;
    private MenuCallback listener;
    private String filePath;

    public LeftMenuPanel(Activity activity, LabelRecord.ActivityType type, Runnable startAction) {
        this.activity = activity;
        this.startAction = startAction;
        this.prefs = activity.getSharedPreferences("left_menu", Activity.MODE_PRIVATE);
        this.lists = new MenuFileList[]{new MenuFileList(activity, FileItem2.ItemType.OPEN_DOCUMENTS),
                new MenuFileList(activity, FileItem2.ItemType.RECENT_DOCUMENTS)};
        for (MenuFileList list : lists) {
            // A missing key reads as false, so a list stays folded unless it was saved as
            // expanded.
            if (prefs.getBoolean(list.getType().name(), false)) {
                list.setAction(FileItem2.ItemAction.SHOW_MORE);
            }
        }
        this.view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.public_leftmenu_panel, null);
        view.findViewById(R.id.leftmenu_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A given startAction replaces the default home launch, which passes filePath
                // (null until setFilePath is called).
                dispatch(startAction != null ? startAction : new Runnable() {
                    @Override
                    public void run() {
                        HomeLauncher.startHome(LeftMenuPanel.this.activity, filePath, null, null, null);
                    }
                });
            }
        });
        // No listener can be set yet at this point, so the first bind does not call
        // notifyDrawerChanged.
        bind();
    }

    /** The work runs once the open drawer has closed (action 2). */
    private void dispatch(Runnable work) {
        if (listener != null) {
            listener.dispatchAction(2, work);
        } else {
            work.run();
        }
    }

    private void bind() {
        LinearLayout rows = (LinearLayout) view.findViewById(R.id.leftmenu_lists);
        // Every bind rebuilds all the rows from scratch; without this clear, each refresh would
        // append duplicate rows.
        rows.removeAllViews();
        for (final MenuFileList list : lists) {
            TextView title = (TextView) activity.getLayoutInflater().inflate(R.layout.public_leftmenu_title, rows, false);
            title.setText(list.getTitle());
            rows.addView(title);
            for (final FileItem2 item : list.loadItems(false, FileItem2.ItemAction.NONE)) {
                TextView row = (TextView) activity.getLayoutInflater().inflate(R.layout.public_leftmenu_item, rows, false);
                list.bindItem(item, row);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(list, item);
                    }
                });
                rows.addView(row);
            }
        }
        if (listener != null) {
            listener.notifyDrawerChanged();
        }
    }

    /**
     * Items whose action is SHOW_MORE, SHOW_LESS or REFRESH are control rows for their list; any
     * other action opens the item's file.
     */
    void onItemClick(MenuFileList list, final FileItem2 item) {
        switch (item.getAction()) {
            case SHOW_MORE:
            case SHOW_LESS:
                // The list takes the tapped item's action as its own state, and bind then redraws
                // the rows to match.
                list.setAction(item.getAction());
                bind();
                break;
            case REFRESH:
                list.refresh();
                bind();
                break;
            default:
                dispatch(new Runnable() {
                    @Override
                    public void run() {
                        FileOpener.openFileWithTitle(activity, item.getPath(), null, false);
                    }
                });
        }
    }

    @Override
    public void setListener(MenuCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
        // Only the open-documents list, at index 0, is given the current path.
        lists[0].currentPath = filePath;
        refresh();
    }

    @Override
    public void refresh() {
        for (MenuFileList list : lists) {
            list.refresh();
        }
        bind();
    }

    @Override
    public View getView() {
        return view;
    }

    /** Back first folds an expanded list. */
    @Override
    public boolean handleBackPress() {
        for (MenuFileList list : lists) {
            // Only the first expanded list with more items is folded, so each back press folds at
            // most one list.
            if (list.hasMore() && list.getAction() == FileItem2.ItemAction.SHOW_MORE) {
                list.setAction(FileItem2.ItemAction.SHOW_LESS);
                bind();
                return true;
            }
        }
        return false;
    }

    /** The panel takes no touches from the document. */
    @Override
    public boolean handleTouch(View view) {
        return false;
    }

    @Override
    public void savePreferences() {
        SharedPreferences.Editor editor = prefs.edit();
        for (MenuFileList list : lists) {
            editor.putBoolean(list.getType().name(), list.getAction() == FileItem2.ItemAction.SHOW_MORE);
        }
        // apply saves the values in the background, so the call returns without waiting for the
        // write.
        editor.apply();
    }
}
