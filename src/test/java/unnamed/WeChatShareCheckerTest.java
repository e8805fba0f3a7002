/*
 * Checks when WeChatShareChecker reports sharing as available. All three conditions must hold: a
 * Chinese UI language, the share app's package installed and an active network. The test turns
 * each condition on or off in turn through AppConfig and Robolectric's package manager and
 * connectivity shadows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import cn.norvavio.moffice.OfficeApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatShareCheckerTest {
    /**
     * uiLanguage is a static setting, saved here and put back in tearDown so that later tests see
     * the original language.
     */
    private final Language language = AppConfig.uiLanguage;

    @After
    public void tearDown() {
        AppConfig.uiLanguage = language;
    }

    @Test
    public void weChatShareNeedsChineseUiNetworkAndWeChat() {
        OfficeApp app = OfficeApp.getInstance();
        // The provider returns this fixed app id.
        assertEquals("YOUR_WECHAT_APP_ID", WeChatAppIdProvider.getWeChatAppId());
        AppConfig.uiLanguage = Language.UILanguage_chinese;
        assertFalse("WeChat is not installed", WeChatShareChecker.isWeChatShareAvailable());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing the app's package is the only change from the previous check, and it turns
        // the result true.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        assertTrue(WeChatShareChecker.isWeChatShareAvailable());

        AppConfig.uiLanguage = Language.UILanguage_english;
        assertFalse(WeChatShareChecker.isWeChatShareAvailable());

        AppConfig.uiLanguage = Language.UILanguage_chinese;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline, which is enough on its own to block sharing.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse("offline", WeChatShareChecker.isWeChatShareAvailable());
    }
}
