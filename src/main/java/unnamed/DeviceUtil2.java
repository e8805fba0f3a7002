package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Device and screen facts: pad or phone, orientation, screen size, system bars; soft keyboard.
 */
public final class DeviceUtil2 {
    /** A pad is a screen whose smallest side is at least 600dp. */
    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPhone(Context context) {
        return !isPad(context);
    }

    /**
     * Preferences are shared between processes (MODE_MULTI_PROCESS) from API 9; before it, the
     * back-key ad store keeps its data in files instead.
     */
    public static boolean useAltPushStore(Context context) {
        return Build.VERSION.SDK_INT <= 8;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode();
    }

    /** Phones run in portrait: a phone whose activity asks for no orientation gets one. */
    public static boolean needFixOrientation(Activity activity) {
        return isPhone(activity) && activity.getRequestedOrientation() == -1;
    }

    public static void fixOrientation(Activity activity) {
        activity.setRequestedOrientation(1);
    }

    public static boolean hasNavigationBar(Context context) {
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && context.getResources().getBoolean(id);
    }

    public static boolean isMeizu() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Hides the navigation bar, and the action bar when there is one. */
    public static void hideNavigationBar(Window window, ActionBar actionBar) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /** True when the context is an activity whose window is full screen. */
    public static boolean isFullScreen(Context context) {
        return context instanceof Activity
                && (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static void showSoftKeyboard(View view) {
        if (view != null) {
            inputMethods(view).showSoftInput(view, 0);
        }
    }

    public static void hideSoftKeyboard(View view) {
        if (view != null) {
            inputMethods(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Restarts input on the view, so the keyboard picks up the view's state again. */
    public static void resetSoftKeyboard(View view) {
        if (view != null) {
            inputMethods(view).restartInput(view);
        }
    }

    private static InputMethodManager inputMethods(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
