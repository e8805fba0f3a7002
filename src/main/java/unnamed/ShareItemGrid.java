/*
 * Turns LauncherItem entries into clickable icon-and-label tiles inside a TextImageGrid. addItems
 * pulls the first count items from the ShareItemProvider held in source. The static fillGrid then
 * inflates one tile per item, in list order, and appends each tile to the grid.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import java.util.ArrayList;

/**
 * 分享组件，展示图片和文字
 */
public final class ShareItemGrid {
    /**
     * 分享项提供者
     */
    ShareItemProvider source;

    public ShareItemGrid(ShareItemProvider source) {
        this.source = source;
    }

    /**
     * 把分享项填充到网格中
     */
    static void fillGrid(TextImageGrid gridView, ArrayList<LauncherItem> items) {
        LayoutInflater inflater = LayoutInflater.from(gridView.getContext());
        for (LauncherItem item : items) {
            // attachToRoot is false, so the tile is added only once, by the addView call at the
            // end with wrap-content params.
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.phone_public_social_touch_share_item,
                    gridView, false);

            ImageView img = (ImageView) view.findViewById(R.id.social_image);
            TextView text = (TextView) view.findViewById(R.id.social_text);
            // A non-null drawable wins over the icon resource id.
            Drawable drawable = item.getIcon();
            if (drawable == null) {
                img.setImageResource(item.getIconRes());
            } else {
                img.setImageDrawable(drawable);
            }

            int strResId = item.getTextRes();
            // A text resource of -1 means the item carries a plain string instead; an empty or
            // null string hides the label rather than leaving a blank line.
            if (strResId == -1) {
                String strText = item.getText();
                if (!TextUtils.isEmpty(strText)) {
                    text.setText(strText);
                } else {
                    text.setVisibility(View.GONE);
                }
            } else {
                text.setText(strResId);
            }

            // The tile takes the item's id and uses the item itself as its click handler, so a
            // click goes straight to that LauncherItem.
            view.setId(item.getId());
            view.setOnClickListener(item);
            view.setEnabled(item.isEnabled());

            gridView.addView(view, new TextImageGrid.LayoutParams(TextImageGrid.LayoutParams.WRAP_CONTENT, TextImageGrid.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 添加前count个分享项
     */
    void addItems(ArrayList<LauncherItem> items, int count) {
        // Callers pick count and indices run from 0 to count-1, so a count of 0 adds nothing.
        for (int i = 0; i < count; ++i) {
            items.add(source.getShareItem(i));
        }
    }
}
