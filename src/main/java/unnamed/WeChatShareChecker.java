/*
 * Offers WeChat sharing only when the UI language is Chinese, the network is connected, the app
 * runs under one of its two known package names, and the com.tencent.mm package is installed.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

import java.util.Date;

public final class WeChatShareChecker {
    private static final Date REFERENCE_DATE = new Date(115, 6, 1);

    public static boolean isWeChatShareAvailable() {
        if (AppConfig.uiLanguage == Language.UILanguage_chinese && NetworkUtil.isConnected(OfficeApp.getInstance())) {
            if ((OfficeApp.getInstance().getPackageName().equals("cn.norvavio.moffice_eng") || OfficeApp.getInstance().getPackageName().equals("cn.norvavio.moffice")) && isWeChatInstalled()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isWeChatInstalled() {
        boolean installed = false;
        try {
            return AdPolicy.isPackageInstalled(OfficeApp.getInstance(), "com.tencent.mm");
        } catch (Throwable th) {
            return installed;
        }
    }
}
