package cn.norvavio.moffice.main.local.home.newui.common.animlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.ListItemCollapser;

/**
 * A list whose rows leave with an animation: the row collapses, then the list drops the item.
 */
public class AnimListView extends ListView {
    private Runnable pendingRemoval;

    public AnimListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Collapses the row at position; when it is done, onRemoved takes the item out of the adapter. */
    public void removeItem(int position, Runnable onRemoved) {
        pendingRemoval = onRemoved;
        ListItemCollapser.collapseItem(this, position);
    }

    public void onRemoveAnimationEnd() {
        Runnable removal = pendingRemoval;
        pendingRemoval = null;
        if (removal != null) {
            removal.run();
        }
    }
}
