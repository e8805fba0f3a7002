/*
 * Second-level panel title bar: it inflates a back button, title text and hide button into a
 * vertically centred row and hands them out through getters and small setters for background,
 * colour, text and click listeners. Beyond the four view references it keeps no state, and every
 * constructor path runs init exactly once.
 */
package cn.norvavio.moffice.common.beans.phone.apptoolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/**
 * 带有返回和隐藏功能的titlebar
 */
public class BackTitleBar extends LinearLayout{

    private ImageView backImage;
    private TextView mTitleText;
    private ImageView hideImage;
    private LinearLayout hideRoot;

    public BackTitleBar(Context context) {
        this(context, null);
    }
    public BackTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BackTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    private void init(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.phone_public_second_panel_back_titlebar, this, true);
        backImage = (ImageView) findViewById(R.id.phone_public_back_titlebar_back);
        mTitleText = (TextView) findViewById(R.id.phone_public_back_titlebar_titletext);
        hideImage = (ImageView) findViewById(R.id.phone_public_back_titlebar_hide);
        hideRoot = (LinearLayout) findViewById(R.id.phone_public_back_titlebar_hide_root);
        // Returning true consumes every touch that reaches the bar itself, so it doesn't pass to
        // whatever lies underneath.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Sets full-width, content-height layout params on the bar itself.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final ImageView getBackImage() {
        return backImage;
    }

    public final ImageView getHideImage() {
        return hideImage;
    }

    public final LinearLayout getHideRoot() {
        return hideRoot;
    }

    public final TextView getTitleText() {
        return mTitleText;
    }

    /**
     * The Color setters take a colour value; the Src setters take a drawable or colour resource
     * id.
     */
    public void setBackBtnBgColor(int color) {
        backImage.setBackgroundColor(color);
    }

    public void setBackBtnBgSrc(int resid) {
        backImage.setBackgroundResource(resid);
    }

    public void setHideBtnBgColor(int color) {
        hideImage.setBackgroundColor(color);
    }

    public void setHideBtnBgSrc(int resid) {
        hideImage.setBackgroundResource(resid);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backImage.setOnClickListener(listener);
    }
    /**
     * The hide click goes on hideRoot rather than hideImage, so a tap anywhere in that container
     * fires it.
     */
    public void setOnHideClickListener(OnClickListener listener) {
        hideRoot.setOnClickListener(listener);
    }

    /**
     * Takes a colour value directly, whereas setTitleTextColor takes a colour resource id.
     */
    public void setTitleColor(int color) {
        mTitleText.setTextColor(color);
    }

    public void setTitleText(int resid) {
        mTitleText.setText(resid);
    }

    public void setTitleText(String title) {
        mTitleText.setText(title);
    }

    public void setTitleTextColor(int color) {
        // Resolves the resource id to a colour value before applying it to the title.
        int tempColor = this.getResources().getColor(color);
        mTitleText.setTextColor(tempColor);
    }
}
