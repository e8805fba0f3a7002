package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.rating.RatingDialogLayout;

/**
 * The rating dialogs: shows the rating dialog, and sets up how one closes. A dialog set up here
 * can be closed from a view inside it (dismissDialogOf).
 */
public final class DialogUtil {
    public static void setupDialog(Dialog dialog, Activity activity, boolean cancelable, boolean closeOnTouchOutside) {
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(closeOnTouchOutside);
        dialog.getWindow().getDecorView().setTag(R.id.dialog_background, dialog);
    }

    /** Closes the dialog that shows the view, when it was set up here. */
    public static void dismissDialogOf(View view) {
        Object dialog = view.getRootView().getTag(R.id.dialog_background);
        if (dialog instanceof Dialog) {
            ((Dialog) dialog).dismiss();
        }
    }

    public static void showRatingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.Custom_Dialog);
        dialog.setContentView(R.layout.home_rating_dialog_layout);
        ((RatingDialogLayout) dialog.findViewById(R.id.dialog_background)).initDialog(activity);
        setupDialog(dialog, activity, true, true);
        dialog.show();
    }
}
