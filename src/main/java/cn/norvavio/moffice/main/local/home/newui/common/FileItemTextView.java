package cn.norvavio.moffice.main.local.home.newui.common;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A file name in a list row. Its associated view (the row's date or info line) is shown and
 * hidden with it; a search match set by setSearchIndex is scrolled into sight when the name is
 * wider than the view.
 */
public class FileItemTextView extends TextView {
    private View associatedView;
    private int matchEnd = -1;

    public FileItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAssociatedView(View view) {
        this.associatedView = view;
    }

    public void setSearchIndex(int start, int end) {
        this.matchEnd = end;
        requestLayout();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        matchEnd = -1;
        super.setText(text, type);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (associatedView != null) {
            associatedView.setVisibility(visibility);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (layout != null && matchEnd > 0 && matchEnd <= getText().length()) {
            float x = layout.getPrimaryHorizontal(matchEnd);
            scrollTo(x > width ? (int) (x - width) : 0, 0);
        }
    }
}
