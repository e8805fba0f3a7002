package cn.norvavio.moffice.main.common.viewcontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/**
 * The title bar of settings-style screens: back button, title, and a button to the other open
 * documents when the app shows several; web pages may add an action, a share and a more button.
 */
public class ViewTitleBar extends LinearLayout {
    private final View titleLayout;
    private final ImageView backButton;
    private final TextView titleText;
    private final View multiDocButton;
    private final View actionButton;
    private final View shareButton;
    private final View moreButton;
    private boolean needMultiDoc;
    private Runnable backOpt;

    public ViewTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.phone_view_title_bar, this, true);
        titleLayout = findViewById(R.id.title_bar_layout);
        backButton = (ImageView) findViewById(R.id.title_bar_back);
        titleText = (TextView) findViewById(R.id.title_bar_title);
        multiDocButton = findViewById(R.id.title_bar_multidoc);
        actionButton = findViewById(R.id.title_bar_action);
        shareButton = findViewById(R.id.title_bar_share);
        moreButton = findViewById(R.id.title_bar_more);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backOpt != null) {
                    backOpt.run();
                }
            }
        });
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setTitleText(int resId) {
        titleText.setText(resId);
    }

    public TextView getTitleView() {
        return titleText;
    }

    public View getActionView() {
        return actionButton;
    }

    public View getShareView() {
        return shareButton;
    }

    /** Shows or hides the share button, which then runs the listener. */
    public void setIsNeedSpecialShare(boolean need, OnClickListener listener) {
        shareButton.setVisibility(need ? VISIBLE : GONE);
        shareButton.setOnClickListener(listener);
    }

    /** Shows or hides the more button, which then runs the listener. */
    public void setIsNeedMoreBtn(boolean need, OnClickListener listener) {
        moreButton.setVisibility(need ? VISIBLE : GONE);
        moreButton.setOnClickListener(listener);
    }

    public void setIsNeedMultiDoc(boolean needMultiDoc) {
        this.needMultiDoc = needMultiDoc;
        refresh();
    }

    public void setCustomBackOpt(Runnable backOpt) {
        this.backOpt = backOpt;
    }

    public void setBackBg(int resId) {
        backButton.setImageResource(resId);
    }

    public View getTitleLayout() {
        return titleLayout;
    }

    /** Shows the button to the other documents only when the app offers several. */
    public void refresh() {
        multiDocButton.setVisibility(needMultiDoc ? VISIBLE : GONE);
    }
}
