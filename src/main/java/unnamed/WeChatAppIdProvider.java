/*
 * Picks the WeChat app ID by package name: one value for the _eng package and another for the main
 * package. Any other package is reported through PerfLogger and gets an empty string.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

public final class WeChatAppIdProvider {
    public static final String getWeChatAppId() {
        String result = "";
        if (OfficeApp.getInstance().getPackageName().equals("cn.norvavio.moffice_eng")) {
            return "YOUR_WECHAT_APP_ID_ENG";
        } else if (OfficeApp.getInstance().getPackageName().equals("cn.norvavio.moffice")) {
            return "YOUR_WECHAT_APP_ID";
        } else {
            String message = "packageName not support:" + OfficeApp.getInstance().getPackageName();
            PerfLogger.report();
            return result;
        }
    }
}
