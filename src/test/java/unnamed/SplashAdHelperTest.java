/*
 * Checks that the main splash shows at most once per interval. A start from a push keeps its own
 * last-shown time, and an interval from the server, in minutes, replaces the default.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norvavio.moffice.main.common.ServerParamsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashAdHelperTest {
    @Test
    public void splashShowsOncePerServerInterval() {
        assertTrue(SplashAdHelper.shouldShowSplash(false));
        // Records a show now, so an immediate second check for a normal start is refused.
        SplashAdHelper.recordSplashShown(false);
        assertFalse("five minutes by default", SplashAdHelper.shouldShowSplash(false));
        assertTrue("a start from a push keeps its own time", SplashAdHelper.shouldShowSplash(true));

        // Moves the last show two minutes into the past, still inside the default five minutes.
        PrefManager.get(PrefManager.PrefType.SP).putLong(PrefKey.LAST_MAIN_SPLASH_TIME, System.currentTimeMillis() - 2 * 60 * 1000);
        assertFalse(SplashAdHelper.shouldShowSplash(false));
        // A one-minute server interval makes the show two minutes ago old enough.
        ServerParamsUtil.setParams("splashads", "{\"result\":0,\"extras\":[{\"key\":\"splashinterval\",\"value\":\"1\"}]}");
        assertTrue("the server's interval is in minutes", SplashAdHelper.shouldShowSplash(false));
    }
}
