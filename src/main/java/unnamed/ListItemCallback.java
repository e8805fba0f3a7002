/*
 * Callbacks for a list that supply its empty view and handle item binding, long presses and
 * refresh.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

public interface ListItemCallback {
    View getEmptyView();

    void onItemBound(ListView listView, int position);

    boolean onItemLongPress(ListView listView, int position);

    void onListRefresh();
}
