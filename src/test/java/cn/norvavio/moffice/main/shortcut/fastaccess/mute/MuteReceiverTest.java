/*
 * Checks under Robolectric that an "unmute" broadcast sent to the app's own package removes the
 * stored mute deadline from the "fast_access" preferences.
 */
package cn.norvavio.moffice.main.shortcut.fastaccess.mute;

import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MuteReceiverTest {
    @Test
    public void unmuteBroadcastEndsTheMute() {
        Context app = RuntimeEnvironment.getApplication();
        // A deadline 7200000 ms (two hours) ahead means the mute is still running when the
        // broadcast arrives.
        app.getSharedPreferences("fast_access", 0).edit()
                .putLong("mute_until", System.currentTimeMillis() + 7200000L).commit();
        app.sendBroadcast(new Intent("unmute").setPackage(app.getPackageName()));
        // Delivery is queued on the main looper, so the looper is idled before the preference is
        // read.
        ShadowLooper.idleMainLooper();
        assertFalse(app.getSharedPreferences("fast_access", 0).contains("mute_until"));
    }
}
