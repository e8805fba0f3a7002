package unnamed;

import android.content.Context;

import cn.norvavio.moffice.define.VersionManager;

/** Whether projecting to a TV (share play) is offered: as on the home, only in the Chinese region and with a network. */
public final class FeatureGate {
    public static boolean isEnabled(Context context) {
        return VersionManager.isChineseRegion() && !VersionManager.isNoNet();
    }
}
