package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
    private final View contentRoot;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.public_titlebar_common, this, true);
        contentRoot = findViewById(R.id.titlebar_content_root);
        mReturn = (ImageView) findViewById(R.id.titlebar_return);
        mTitle = (TextView) findViewById(R.id.titlebar_title);
        mClose = (ImageView) findViewById(R.id.titlebar_close);
    }

    public void setOnReturnListener(View.OnClickListener listener) {
        mReturn.setOnClickListener(listener);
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
