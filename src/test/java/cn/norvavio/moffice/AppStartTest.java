package cn.norvavio.moffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.moffice.main.shortcut.home.HomePageShortCutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import server.MinfoServer;
import unnamed.LocalServerRule;
import unnamed.NetworkUtil;
import unnamed.PopularizeSwitch;

/**
 * Starts the app the way the launcher does, follows the activities it starts, and prints the
 * screen reached with its texts: once on a phone, once on a pad.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** The name of the last activity that the start reaches, which is printed with its texts. */
    static String startFromLauncher() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        return follow(launch);
    }

    static String follow(Intent launch) throws Exception {
        Activity activity = null;
        String reached = null;
        for (int hops = 0; launch != null && launch.getComponent() != null && hops < 10; hops++) {
            reached = launch.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                type = Class.forName(reached).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("next: " + reached + " (not in this build)");
                return reached;
            }
            activity = Robolectric.buildActivity(type, launch).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("started " + type.getSimpleName());
            launch = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("screen: " + reached + " texts: " + texts(activity.getWindow().getDecorView()));
        return reached;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void phoneReachesPhoneHome() throws Exception {
        assertEquals("cn.norvavio.moffice.main.local.home.HomeActivity", startFromLauncher());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void homePageShortcutGoesThroughTheStart() throws Exception {
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), HomePageShortCutActivity.class);
        assertEquals("cn.norvavio.moffice.main.local.home.HomeActivity", follow(shortcut));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void padReachesPadHome() throws Exception {
        assertEquals("cn.norvavio.moffice.main.local.home.PadHomeActivity", startFromLauncher());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theStartFetchesTheServersSwitchesThatTheAppReads() throws Exception {
        // Every loopback stand-in also serves the params that a run puts in it.
        MinfoServer server = new MinfoServer(0);
        NetworkUtil.setServerBase(server.getBase());
        try {
            server.putParams("popularize", "{\"result\":0,\"status\":\"on\"}");
            assertFalse(PopularizeSwitch.isOn());
            startFromLauncher();
            LocalServerRule.await(PopularizeSwitch::isOn);
        } finally {
            NetworkUtil.setServerBase(null);
            server.stop();
        }
    }
}
