/*
 * A horizontal bar that builds its buttons and title in code rather than from a layout. The
 * constructor adds the views left to right as Return, Cancel, title, Close, OK. setDirtyMode then
 * shows one pair and hides the other, so Return/Close and Cancel/OK each take a side of the title.
 * The bar starts in clean mode.
 */
package cn.norvavio.moffice.spreadsheet.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/**
 * The title bar of the spreadsheet's full-screen dialogs: Return and Close while nothing has
 * changed, Cancel and OK once something has (dirty mode).
 */
public class EtTitleBar extends LinearLayout {
    public final Button mReturn;
    public final Button mClose;
    public final Button mCancel;
    public final Button mOk;
    public final TextView mTitle;

    public EtTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mReturn = button(R.string.public_back, R.id.title_bar_return);
        mCancel = button(R.string.public_cancel, R.id.title_bar_cancel);
        mTitle = new TextView(context);
        mTitle.setSingleLine();
        // Width 0 with weight 1 lets the title take all width the buttons leave, which pushes
        // Close and OK to the right edge.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mClose = button(R.string.et_titlebar_close, R.id.title_bar_close);
        mOk = button(R.string.public_ok, R.id.title_bar_ok);
        // Without this call all four buttons would show at once, since each Button starts visible.
        setDirtyMode(false);
    }

    /**
     * Each call appends its button, so the order of calls in the constructor fixes the
     * left-to-right order of the buttons.
     */
    private Button button(int textRes, int id) {
        Button b = new Button(getContext());
        b.setText(textRes);
        b.setId(id);
        addView(b);
        return b;
    }

    public void setTitle(String text) {
        mTitle.setText(text);
    }

    public void setDirtyMode(boolean dirty) {
        // GONE rather than INVISIBLE, so a hidden button takes no room and its partner sits in the
        // same place.
        mReturn.setVisibility(dirty ? GONE : VISIBLE);
        mClose.setVisibility(dirty ? GONE : VISIBLE);
        mCancel.setVisibility(dirty ? VISIBLE : GONE);
        mOk.setVisibility(dirty ? VISIBLE : GONE);
    }

    /**
     * The bar is its own content root.
     */
    public View getContentRoot() {
        return this;
    }
}
