/*
 * Inflates the banner layout once in the constructor and keeps its tip, clickable and close views.
 * show fills in both texts, sizes the window from the content's layout params, and shows it under
 * the anchor unless it is already showing. Every show cancels any pending hide before posting a
 * new one, so repeated shows restart the countdown instead of stacking hides.
 */
package cn.norvavio.moffice.common.beans;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/**
 * A banner popup under a view: a tip, a clickable text and a close button. Unless auto-dismiss is
 * turned off it hides itself AUTO_DISMISS_DELAY after it shows.
 */
public class PopupBanner extends PopupWindow {
    /**
     * In milliseconds, as postDelayed takes it.
     */
    static final long AUTO_DISMISS_DELAY = 5000L;

    private final TextView tipView;
    private final TextView clickableView;
    private final View closeView;
    private boolean autoDismiss = true;
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public PopupBanner(Activity activity) {
        super(activity);
        View content = LayoutInflater.from(activity).inflate(R.layout.public_popup_banner, null);
        // Inflating with a null parent gives the root no layout params; show reads the width from
        // these params, so they must be set here.
        content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        tipView = (TextView) content.findViewById(R.id.banner_tip);
        clickableView = (TextView) content.findViewById(R.id.banner_clickable);
        closeView = content.findViewById(R.id.banner_close);
    }

    public void setCloseOnClickListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void show(View anchor, String tip, String clickableTip) {
        tipView.setText(tip);
        clickableView.setText(clickableTip);
        // MATCH_PARENT from the params above makes the window as wide as the space it drops into.
        setWidth(getContentView().getLayoutParams().width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
        // A show at 0 s and another at 3 s hide the banner at 8 s, not at 5 s.
        getContentView().removeCallbacks(autoHide);
        // With auto-dismiss off, the removal above still cancels a hide posted by an earlier show.
        if (autoDismiss) {
            getContentView().postDelayed(autoHide, AUTO_DISMISS_DELAY);
        }
    }
}
