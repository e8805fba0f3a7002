/*
 * Shows a save-reminder banner in the text editor's banner bar when a save reminder fires.
 * Clicking the banner body runs a menu action, while the close button dismisses the banner and
 * marks the reminder closed on the current document. The event report and last remind time are
 * updated even when banners are disabled.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.PopupBanner;

public final class RemindSaveHandler implements SaveReminder.Listener {

    @Override
    public void onRemind() {
        final TextEditor textEditor = AppContext.getTextEditor();
        final BannerBar bar = textEditor.getBannerBar();

        final View.OnClickListener clickableCallBack = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActions.perform(-2);
            }
        };

        final View.OnClickListener closeCallBack = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the editor and bar up again at click time and does nothing when either is
                // missing by then.
                TextEditor textEditor = AppContext.getTextEditor();

                if (textEditor != null) {
                    BannerBar bar = textEditor.getBannerBar();
                    if (bar != null) {
                        bar.dismissBanner();

                        Document doc = AppContext.getDocument();

                        if (doc != null) {
                            doc.markRemindClosed();
                        }
                    }
                }
            }
        };

        final String remindSaveTip = AppContext.getResources().getString(R.string.public_long_time_not_save_tip);
        final String clickableTip = AppContext.getResources().getString(R.string.public_save);

        if (!bar.bannerDisabled) {
            // The banner is created once per bar and reused; its listeners and options are set
            // again on every reminder.
            if (bar.remindBanner == null) {
                bar.remindBanner = new PopupBanner(bar.activity);
            }

            bar.remindBanner.setCloseOnClickListener(closeCallBack);
            bar.remindBanner.setFocusable(false);
            bar.remindBanner.setAutoDismiss(false);

            (bar.remindBanner.getContentView()).getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            bar.remindBanner.getContentView().setOnClickListener(clickableCallBack);
            bar.showBanner(bar.remindBanner, remindSaveTip, clickableTip, null);
        }

        AppContext.reportEvent("public_remind_save");
        // Stored even when no banner was shown, so the timestamp advances whether or not banners
        // are disabled.
        AppContext.getRemindState().lastRemindTime = System.currentTimeMillis();
    }
}
