package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import cn.norvavio.moffice.OfficeApp;

/**
 * Browser mode: on a TV the app only browses and shows documents, read-only.
 */
public final class BrowserPrefs {
    /** Extras of the TV file browser: whether it lists the USB drives, and its folder. */
    public static final String EXTRA_USB_MODE = "tv_browser_usb_mode";
    public static final String EXTRA_PATH = "tv_browser_path";
    /** The TV file browser's last opened file, its chosen row of drives, and whether it is paused. */
    public static String lastOpenedPath = "";
    public static int lastSelectedPosition = -1;
    public static boolean browserPaused;

    public static boolean isBrowserModeOn() {
        UiModeManager uiMode = (UiModeManager) OfficeApp.getInstance().getSystemService(Context.UI_MODE_SERVICE);
        return uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
