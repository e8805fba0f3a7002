package cn.norvavio.moffice.spreadsheet.control.toolbar;

import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.common.beans.TextImageView;

/**
 * An item of the spreadsheet's bottom panel: an icon (none for 0) over its word; a tap runs the
 * item's onClick.
 */
public class ToolbarItem implements View.OnClickListener {
    private final int iconRes;
    private final int textRes;
    private TextImageView view;
    private boolean enabled = true;

    public ToolbarItem(int iconRes, int textRes) {
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    public View createView(ViewGroup parent) {
        view = new TextImageView(parent.getContext());
        view.setText(textRes);
        if (iconRes != 0) {
            view.setIconResource(iconRes);
        }
        view.setOnClickListener(this);
        view.setEnabled(enabled);
        return view;
    }

    /** The item is shown again: subclasses refresh its state. */
    public void update(int state) {
    }

    @Override
    public void onClick(View v) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public void setHasRedIcon(boolean hasRedIcon, TextImageView.RedIconType type) {
        if (view != null) {
            view.setHasRedIcon(hasRedIcon, type);
        }
    }
}
