package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import cn.norvavio.moffice.OfficeApp;

/**
 * Browser mode: on a TV the app only browses and shows documents, read-only.
 */
public final class BrowserPrefs {
    public static boolean isBrowserModeOn() {
        UiModeManager uiMode = (UiModeManager) OfficeApp.getInstance().getSystemService(Context.UI_MODE_SERVICE);
        return uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
