package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Window settings of a page shown over the splash: it shows with the status bar, as the page's
 * title bar sits below it. Also a loading spinner over an activity's content.
 */
public final class DialogHelper {
    public static void showDialog(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static final String LOADING = "dialog_helper_loading";

    public static void showLoading(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content.findViewWithTag(LOADING) == null) {
            ProgressBar spinner = new ProgressBar(activity);
            spinner.setTag(LOADING);
            content.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public static void hideLoading(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View spinner = content.findViewWithTag(LOADING);
        if (spinner != null) {
            content.removeView(spinner);
        }
    }
}
