/*
 * Decides whether enterprise authorization holds. A cached key in shared preferences answers while
 * it is still fresh. Otherwise a logged-in user triggers a server request, and anyone else gets
 * false.
 */
package unnamed;

import cn.norvavio.moffice.main.local.appsetting.aboutsoft.WPSCdKey;

public final class EnterpriseAuth {
    public static void checkEnterpriseAuth(final AccountManager.Callback<Boolean> callback) {
        final WPSCdKey cdKey = (WPSCdKey) PrefManager.get(PrefManager.PrefType.SP).getObject("EnterpriseAuthorizeData", "cdKey");
        // The key is fresh while the seconds since lastReqTime stay below remainingTime. With
        // lastReqTime 1000, remainingTime 600 and now 1500, 500 < 600, so true is reported at
        // once. At 1600 the difference reaches 600 and a new check is needed.
        if (cdKey == null || Math.abs((System.currentTimeMillis() / 1000) - cdKey.lastReqTime) >= cdKey.remainingTime) {
            if (AccountManager.isLoggedIn()) {
                AccountManager2 accountManager2 = AccountManager2.getInstance();
                DataCallback dataCallback = new DataCallback() {
                    @Override
                    public final void onDataLoaded(Object value) {
                        callback.onResult((Boolean) value);
                    }
                };
                // The request runs on the account manager's executor, and its Boolean result
                // reaches the caller later through the data callback.
                accountManager2.service.execute(
                        accountManager2.new RequestTask(dataCallback, Boolean.valueOf(false), Boolean.class));
            } else {
                callback.onResult(Boolean.valueOf(false));
            }
        } else {
            callback.onResult(Boolean.valueOf(true));
        }
    }
}
