/*
 * Handles a click on the rating guide: it records the click, turns the guide off and, when the
 * language check passes, builds and shows a rating dialog, either a bottom sheet or a centred
 * dialog depending on the owner's bottomStyle flag. The activity, style flag and close view all
 * come from the owning RatingGuidePrompt, so its closeView must be set before a click arrives. The
 * close view is hidden on every click, even when no dialog appears.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.rating.RatingAutoJustLayout;
import cn.norvavio.moffice.main.rating.RatingDialogLayout;

public final class RatingGuideClickListener implements View.OnClickListener {
    final RatingGuidePrompt owner;

    public RatingGuideClickListener(RatingGuidePrompt ratingGuidePrompt) {
        this.owner = ratingGuidePrompt;
    }

    @Override
    public final void onClick(View view) {
        RatingGuidePrompt ratingGuidePrompt = this.owner;
        // Recording and disabling happen before the language check, so a click under the Chinese
        // UI still uses up the guide without showing anything.
        RatingHelper.recordClick();
        RatingHelper.disableGuide();
        Activity activity = this.owner.mActivity;
        boolean z = this.owner.bottomStyle;
        Dialog dialog = null;
        // The rating dialog is only shown for non-Chinese UI languages
        if (AppConfig.uiLanguage != Language.UILanguage_chinese) {
            ReportManager.getInstance().getRatingFromGuide().record();
            if (z) {
                dialog = new Dialog(activity, R.style.Custom_Dialog);
                // The inflated guide layout goes into the auto-adjusting container; initLayout
                // runs only after the container is the dialog content and its background is set.
                RatingAutoJustLayout ratingAutoJustLayout = new RatingAutoJustLayout(activity);
                activity.getLayoutInflater().inflate(R.layout.home_rating_guide_en, ratingAutoJustLayout);
                dialog.setContentView(ratingAutoJustLayout);
                dialog.findViewById(R.id.root).setBackgroundResource(R.drawable.home_rating_bottom_bg);
                ratingAutoJustLayout.initLayout(activity);
                // Window sized to its content, anchored to the bottom and given a bottom in/out
                // animation style, giving a bottom-sheet look.
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.gravity = Gravity.BOTTOM;
                attributes.windowAnimations = R.style.home_dialog_bottom_in_out_animal;
                dialog.getWindow().setAttributes(attributes);
                DialogUtil.setupDialog(dialog, activity, true, false);
            } else {
                dialog = new Dialog(activity, R.style.Custom_Dialog);
                dialog.setContentView(R.layout.home_rating_dialog_layout);
                ((RatingDialogLayout) dialog.findViewById(R.id.dialog_background)).initDialog(activity);
                dialog.findViewById(R.id.root).setBackgroundResource(R.drawable.home_rating_dialog_bg);
                DialogUtil.setupDialog(dialog, activity, true, true);
            }
        }
        // dialog stays null when the language branch is skipped, so neither show nor the panel
        // event happens then.
        if (dialog != null) {
            dialog.show();
            OfficeApp.getInstance().getStatistics().logEvent("public_rate_panel");
        }
        this.owner.closeView.setVisibility(View.GONE);
    }
}
