package unnamed;

import android.view.View;

/**
 * What a roaming list page asks of its presenter: a header, refresh, the next page, importing
 * local files, opening an item and its menu.
 */
public abstract class ActionListener2 {
    /** The view above the list, none by default. */
    public View getHeaderView() {
        return null;
    }

    public abstract void onRefresh();

    /** Asks for the page after the offset records that the list holds. */
    public abstract void onLoadMore(int offset);

    /** Brings the local recent files into roaming; pages without an import offer none. */
    public void importFiles() {
    }

    public abstract void onItemClick(FileItem3 fileItem);

    /** Opens the item's menu; true when it was opened. */
    public abstract boolean onItemMenu(FileItem3 fileItem);
}
