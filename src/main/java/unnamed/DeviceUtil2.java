package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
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

    /** Zoom gestures are counted in the statistics. */
    public static boolean isZoomEventEnabled(Context context) {
        return true;
    }

    public static boolean isPhone(Context context) {
        return !isPad(context);
    }

    /**
     * Preferences are shared between processes (MODE_MULTI_PROCESS) from API 9; before it, the
     * back-key ad store keeps its data in files instead.
     */
    public static boolean useAltPushStore(Context context) {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO;
    }

    /** A small screen is one of Android's SMALL screen-size class. */
    public static boolean isSmallScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /** A large screen is one of Android's XLARGE screen-size class (about ten inches and up). */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    /** Phones run in portrait: a phone whose activity asks for no orientation gets one. */
    public static boolean needFixOrientation(Activity activity) {
        return isPhone(activity) && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public static void fixOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** A pad keeps its orientation while the home starts the app, so a turn cannot restart it. */
    public static boolean needsFix(Activity activity) {
        return isPad(activity);
    }

    public static void applyFix(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    public static void clearFix(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** True when the window draws under a translucent status bar. */
    public static boolean isTranslucent(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /** Play (a projection) fills the screen: the status bar goes. */
    public static void enterPlayMode(Activity activity) {
        WindowUtil.setFullscreen(activity.getWindow(), true);
    }

    public static void exitPlayMode(Activity activity) {
        WindowUtil.setFullscreen(activity.getWindow(), false);
    }

    /** Pad screens draw under a transparent status bar, as the pad home does. */
    public static void setupPadWindow(Activity activity) {
        WindowUtil.setStatusBarTransparent(activity.getWindow(), true);
    }

    /** True when the screen has a cutout (notch) that the window meets; known from API 28. */
    public static boolean hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        android.view.WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** Lets the window draw into the cutout area along the short edges. */
    public static void adjustForNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public static boolean hasNavigationBar(Context context) {
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && context.getResources().getBoolean(id);
    }

    public static boolean isMeizu() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The window takes the whole screen: status and navigation bars hide until a swipe. */
    public static void enterImmersive(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public static void exitImmersive(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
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

    /** The info flow is not shown in a window that shares the screen. */
    public static boolean isUnsupportedWindow(Activity activity) {
        return isInMultiWindowMode(activity);
    }

    /** The writer's info flow is a phone's: pads have none. */
    public static boolean isUnsupportedDevice(Context context) {
        return isPad(context);
    }

    public static int getDisplayHeight(Context context) {
        return getScreenHeight(context);
    }

    /** The height of one page when the editor scrolls page by page: one screen. */
    public static int getPageStepHeight(Context context) {
        return getScreenHeight(context);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** Touch and drag positions of the spreadsheet's tabs count in the window, not the screen. */
    public static boolean useWindowLocation() {
        return true;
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

    /** Draws the view in software: a web view with a clear background then shows what is under it. */
    public static void setLayerType(View view, Paint paint) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
    }
}
