package cn.norvavio.moffice.common.beans;

import android.view.View;
import android.widget.PopupWindow;

/** A popup window of the document screens that shows the given content view. */
public class RecordPopWindow extends PopupWindow {
    public RecordPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
