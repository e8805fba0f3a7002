/*
 * Builds each share row as one TextView with the entry's icon drawn to the left of its text. Click
 * handling and the enabled state come from AbsShareItemsPanel.setItems.
 */
package cn.norvavio.moffice.share.panel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import unnamed.ShareEntry;

/**
 * The phone's share panel: one row per entry, its icon before its name.
 */
public class ShareItemsPhonePanel<T> extends AbsShareItemsPanel<T> {
    public ShareItemsPhonePanel(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(ShareEntry<T> entry) {
        TextView row = new TextView(getContext());
        // 12 dp converted to pixels; at density 2.0 this gives 24 px, used for the row's padding
        // and for the gap between icon and text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(padding);
        // Intrinsic bounds keep the icon at its own size, with no scaling to the text height.
        row.setCompoundDrawablesWithIntrinsicBounds(entry.getIcon(), null, null, null);
        row.setText(entry.getText());
        return row;
    }
}
