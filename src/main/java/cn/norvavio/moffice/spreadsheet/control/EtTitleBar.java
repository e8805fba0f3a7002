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
    public final View mReturn;
    public final View mClose;
    public final View mCancel;
    public final View mOk;
    private final TextView title;

    public EtTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mReturn = button(R.string.public_back);
        mCancel = button(R.string.public_cancel);
        title = new TextView(context);
        title.setSingleLine();
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mClose = button(R.string.et_titlebar_close);
        mOk = button(R.string.public_ok);
        setDirtyMode(false);
    }

    private View button(int textRes) {
        Button b = new Button(getContext());
        b.setText(textRes);
        addView(b);
        return b;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setDirtyMode(boolean dirty) {
        mReturn.setVisibility(dirty ? GONE : VISIBLE);
        mClose.setVisibility(dirty ? GONE : VISIBLE);
        mCancel.setVisibility(dirty ? VISIBLE : GONE);
        mOk.setVisibility(dirty ? VISIBLE : GONE);
    }

    public View getContentRoot() {
        return this;
    }
}
