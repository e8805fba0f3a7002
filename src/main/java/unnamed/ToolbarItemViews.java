package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.TextImageView;

/** Makes the views of the presentation toolbar's items. */
public final class ToolbarItemViews {
    public enum Type {
        NORMAL_ITEM
    }

    public enum Style {
        PANEL_NORMAL_ITEM
    }

    /** A bare icon button with its word. */
    public static View createItem(ViewGroup parent, Type type, Style style, int drawableId, int textId) {
        TextImageView item = new TextImageView(parent.getContext());
        item.setIconResource(drawableId);
        item.setText(textId);
        return item;
    }

    /** The icon button with its word in the toolbar item's frame (ppt_main_toolbar_item_root). */
    public static View createItem(ViewGroup parent, Type type, int drawableId, int textId) {
        View frame = LayoutInflater.from(parent.getContext()).inflate(R.layout.ppt_toolbar_item, parent, false);
        TextImageView item = (TextImageView) frame.findViewById(R.id.ppt_main_toolbar_item_root);
        item.setIconResource(drawableId);
        item.setText(textId);
        return frame;
    }
}
