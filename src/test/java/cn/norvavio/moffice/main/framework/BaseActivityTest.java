/*
 * Tests two behaviours HomeActivity gets through its base activity: a passcode prompt when the app
 * returns after being stopped, and a usage report sent after the app leaves the screen. The
 * passcode test drives the lifecycle by hand and advances the main looper clock while the screen
 * is stopped. The report test advances that clock by just over a second and then polls
 * ReportClient.sent from the test thread.
 */
package cn.norvavio.moffice.main.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.local.home.HomeActivity;
import cn.norvavio.moffice.main.local.passcode.PasscodeUnlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import unnamed.PasscodeManager;
import unnamed.ReportClient;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Test
    public void passcodeIsAskedOnResumeUntilUnlocked() {
        // The storage permission is granted before setup, so the home screen runs with storage
        // access.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        PasscodeManager.setPasscode("1234");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Right after the passcode is set, the app counts as unlocked, so setup starts no other
        // activity.
        assertNull("just set: unlocked", Shadows.shadowOf(home.get()).getNextStartedActivity());

        home.pause().stop();
        // Five seconds of main-looper time pass while the screen is stopped; after restart, the
        // passcode prompt is the next activity started.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(5));
        home.restart().start().resume();
        Intent prompt = Shadows.shadowOf(home.get()).getNextStartedActivity();
        assertEquals(PasscodeUnlockActivity.class.getName(), prompt.getComponent().getClassName());

        Activity unlock = Robolectric.buildActivity(PasscodeUnlockActivity.class, prompt).setup().get();
        ((EditText) unlock.findViewById(R.id.passcode_input)).setText("9999");
        unlock.findViewById(R.id.passcode_ok).performClick();
        // A wrong code leaves the passcode still required.
        assertTrue(PasscodeManager.isPasscodeRequired());
        ((EditText) unlock.findViewById(R.id.passcode_input)).setText("1234");
        unlock.findViewById(R.id.passcode_ok).performClick();
        // The correct code makes the unlock screen set result code 32 and finish.
        assertEquals(32, Shadows.shadowOf(unlock).getResultCode());
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void usageIsReportedASecondAfterTheAppLeavesTheScreen() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.pause().stop();
        // 1100 ms passes the one-second delay by a margin.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(1100));
        // The report is sent asynchronously, so the test polls up to 100 times at 50 ms each,
        // about five seconds, before the final assert.
        for (int i = 0; i < 100 && !sentAppInfos(); i++) {
            Thread.sleep(50);
        }
        assertTrue(sentAppInfos());
    }

    private static boolean sentAppInfos() {
        for (String sent : ReportClient.sent()) {
            // Matches an app_infos event line whose JSON has a launch count of 1, the single
            // launch in this test.
            if (sent.startsWith("event app_infos") && sent.contains("\"launch_count\":1")) {
                return true;
            }
        }
        return false;
    }
}
