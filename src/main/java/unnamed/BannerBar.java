package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import cn.norvavio.moffice.common.beans.PopupBanner;

/**
 * Shows one banner at a time right under its anchor (the title bar). bannerDisabled keeps new
 * banners from showing.
 */
public final class BannerBar {
    public final Activity activity;
    private final View anchor;
    public boolean bannerDisabled;
    public PopupBanner remindBanner;
    private PopupBanner shown;

    public BannerBar(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    /** Shows banner with its tip and its clickable text, in place of the banner shown before. */
    public void showBanner(PopupBanner banner, String tip, String clickableTip, PopupWindow.OnDismissListener onDismiss) {
        if (bannerDisabled) {
            return;
        }
        if (shown != null && shown != banner) {
            shown.dismiss();
        }
        shown = banner;
        banner.setOnDismissListener(onDismiss);
        banner.show(anchor, tip, clickableTip);
    }

    public void dismissBanner() {
        if (shown != null) {
            shown.dismiss();
            shown = null;
        }
    }
}
