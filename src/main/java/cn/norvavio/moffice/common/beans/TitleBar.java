package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import unnamed.AppConfig;
import unnamed.ThemeHelper;

/**
 * Title bar of full-screen panels: a return button, the title and a close button.
 */
public class TitleBar extends LinearLayout {
    public final ImageView mReturn;
    public final TextView mTitle;
    public final ImageView mClose;
    public final Button mOk;
    public final Button mCancel;
    private final View contentRoot;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.public_titlebar_common, this, true);
        contentRoot = findViewById(R.id.titlebar_content_root);
        mReturn = (ImageView) findViewById(R.id.title_bar_return);
        mTitle = (TextView) findViewById(R.id.titlebar_title);
        mClose = (ImageView) findViewById(R.id.title_bar_close);
        mOk = (Button) findViewById(R.id.title_bar_ok);
        mCancel = (Button) findViewById(R.id.title_bar_cancel);
    }

    public void setOnReturnListener(View.OnClickListener listener) {
        mReturn.setOnClickListener(listener);
    }

    /** With changes pending the bar offers OK and cancel instead of return and close. */
    public void setDirtyMode(boolean dirty) {
        mReturn.setVisibility(dirty ? GONE : VISIBLE);
        mClose.setVisibility(dirty ? GONE : VISIBLE);
        mCancel.setVisibility(dirty ? VISIBLE : GONE);
        mOk.setVisibility(dirty ? VISIBLE : GONE);
    }

    public View getContentRoot() {
        return contentRoot;
    }

    public void setTitleBarBackGround(int colorRes) {
        contentRoot.setBackgroundResource(colorRes);
    }

    /** On pads a full-screen panel's bar takes the colour of the app it belongs to, with white text. */
    public void setPadFullScreenStyle(AppConfig.AppId appId) {
        setTitleBarBackGround(ThemeHelper.getTitleBarBackground(appId));
        mTitle.setTextColor(Color.WHITE);
        mReturn.setColorFilter(Color.WHITE);
        mClose.setColorFilter(Color.WHITE);
    }
}
