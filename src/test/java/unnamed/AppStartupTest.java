/*
 * Runs AppStartup.initStorageAndServices on a Robolectric activity and expects
 * BackgroundTaskManager not to be initializing afterwards. It then advances the main looper 11
 * seconds and polls for up to about five seconds of real time. The test passes once any recorded
 * analytics event contains "_storage_".
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xiaomi.mistatistic.sdk.MiStatInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {
    @Test
    public void housekeepingStartsServicesAndReportsStorage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppStartup.initStorageAndServices(activity);
        assertFalse(BackgroundTaskManager.getInstance().isInitializing());
        // Idling the looper only runs posted main-thread work; the report may come from another
        // thread, so real sleeps follow.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(11));
        // Up to 100 polls of 50 ms each.
        for (int i = 0; i < 100 && !reported(); i++) {
            Thread.sleep(50);
        }
        assertTrue(reported());
    }

    private static boolean reported() {
        for (String event : MiStatInterface.recorded()) {
            if (event.contains("_storage_")) {
                return true;
            }
        }
        return false;
    }
}
