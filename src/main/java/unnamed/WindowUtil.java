package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Status and navigation bar styles of a window.
 */
public final class WindowUtil {
    public static void setStatusBarTransparent(Window window, boolean transparent) {
        setFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, transparent);
    }

    public static void setNavigationBarTransparent(Window window, boolean transparent) {
        setFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, transparent);
    }

    /** Hides the navigation bar, or shows it again. */
    public static void setNavBarHidden(Window window, boolean hidden) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(hidden ? flags | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                : flags & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /** Lets the window cover the whole screen, status bar included, or gives the bar its room back. */
    public static void setFullscreen(Window window, boolean fullscreen) {
        setFlag(window, WindowManager.LayoutParams.FLAG_FULLSCREEN, fullscreen);
    }

    /** The window's content lays out under the status bar too, or below it. */
    public static void setFullscreenLayout(Window window, boolean fullscreen) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(fullscreen ? flags | layout : flags & ~layout);
    }

    /** The bars hide until the user swipes them in, or stay. */
    public static void setImmersive(Window window, boolean immersive) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        int hidden = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decor.setSystemUiVisibility(immersive ? flags | hidden : flags & ~hidden);
    }

    /** A bar at the top keeps clear of the status bar. */
    public static void fitStatusBar(View bar) {
        bar.setFitsSystemWindows(true);
    }

    /** Shows the status bar, or hides it. */
    public static void setStatusBarVisible(Window window, boolean visible) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(visible ? flags & ~View.SYSTEM_UI_FLAG_FULLSCREEN : flags | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** A translucent status bar exists from API 19. */
    public static boolean supportsStatusBarStyle() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Dark status bar icons (for a light bar) exist from API 23; earlier the call does nothing. */
    public static void setStatusBarDarkMode(Window window, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Tints the status bar dark (as in play, over the pages), or clears it again. */
    public static void setStatusBarTint(Window window, boolean tint) {
        window.setStatusBarColor(tint ? Color.BLACK : Color.TRANSPARENT);
    }

    private static void setFlag(Window window, int flag, boolean on) {
        if (on) {
            window.addFlags(flag);
        } else {
            window.clearFlags(flag);
        }
    }

    /**
     * Wraps a dialog's content view in a frame that fits the system windows, so the content stays
     * clear of the bars when the window draws under them.
     */
    public static View prepareContentView(View view) {
        FrameLayout frame = new FrameLayout(view.getContext());
        frame.setFitsSystemWindows(true);
        frame.addView(view);
        return frame;
    }

    /** Makes room above a title for the status bar when the window draws under it. */
    public static void adjustTitlePadding(View title) {
        Context context = title.getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
        title.setPadding(title.getPaddingLeft(), height, title.getPaddingRight(), title.getPaddingBottom());
    }
}
