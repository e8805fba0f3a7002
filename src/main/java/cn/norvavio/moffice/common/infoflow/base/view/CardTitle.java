/*
 * A title bar that inflates its own layout and offers setters for the title text, for the color of
 * a separate bar view and for a "more" button. setOnMoreClickListener both makes the more view
 * visible and installs the listener; nothing in this class hides it again.
 */
package cn.norvavio.moffice.common.infoflow.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;

public class CardTitle extends RelativeLayout {
    private TextView moreView;
    private TextView mTitle;
    private View colorBar;

    public CardTitle(Context context) {
        super(context);
        init(context);
    }

    public CardTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CardTitle(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.public_infoflow_card_title, this, true);
        moreView = (TextView) findViewById(R.id.title_more);
        colorBar = findViewById(R.id.title_color);
        mTitle = (TextView) findViewById(R.id.title);
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        moreView.setVisibility(View.VISIBLE);
        moreView.setOnClickListener(listener);
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    /**
     * This overload reads a string resource, so it takes a resource id and not literal text.
     */
    public void setTitleText(int resId) {
        mTitle.setText(resId);
    }

    public void setTitleColor(int color) {
        // Only the bar's background changes; the title's text color is left as it is.
        colorBar.setBackgroundColor(color);
    }
}
