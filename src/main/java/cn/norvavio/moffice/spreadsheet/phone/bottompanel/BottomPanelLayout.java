/*
 * Shows a list of ToolbarItem views in a row, replacing whatever was shown before, and clears them
 * when destroyed.
 */
package cn.norvavio.moffice.spreadsheet.phone.bottompanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;

/** The phone spreadsheet's bottom panel: the items of the group that is open, in a row. */
public class BottomPanelLayout extends LinearLayout implements AutoDestroy.Destroyable {
    public BottomPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showItems(List<ToolbarItem> items) {
        removeAllViews();
        for (ToolbarItem item : items) {
            // Each item builds a fresh view with this layout as its parent, then update(0) lets it
            // refresh its state for being shown again.
            addView(item.createView(this));
            item.update(0);
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void onDestroy() {
        removeAllViews();
    }
}
