package cn.norvavio.moffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.moffice.documentmanager.PreStartActivity;
import cn.norvavio.moffice.main.local.home.HomeActivity;
import cn.norvavio.moffice.main.shortcut.home.HomePageShortCutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.MinfoServer;
import unnamed.LocalServerRule;
import unnamed.NetworkUtil;
import unnamed.PopularizeSwitch;
import unnamed.HomeLauncher;
import unnamed.TemplateNavigator;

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

    /** The activity that the last follow reached. */
    public static Activity reached;

    /** The window of each singleTask activity that follow started last, by class name. */
    private static final Map<String, ActivityController<? extends Activity>> singleTask = new HashMap<>();

    public static String follow(Intent launch) throws Exception {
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
            // A window that the manifest keeps once in its own task (singleTask) and that is still
            // open comes forward with the intent (onNewIntent) instead of starting again.
            int mode = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(launch.getComponent(), 0).launchMode;
            ActivityController<? extends Activity> open = singleTask.get(reached);
            if (mode == ActivityInfo.LAUNCH_SINGLE_TASK && open != null && !open.get().isFinishing()
                    && open.get().getApplication() == RuntimeEnvironment.getApplication()) {
                activity = open.newIntent(launch).get();
            } else {
                open = Robolectric.buildActivity(type, launch).setup();
                activity = open.get();
                if (mode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                    singleTask.put(reached, open);
                }
            }
            ShadowLooper.idleMainLooper();
            System.out.println("started " + type.getSimpleName());
            launch = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        AppStartTest.reached = activity;
        System.out.println("screen: " + reached + " texts: " + texts(activity.getWindow().getDecorView()));
        return reached;
    }

    /** Opens file as a file sent by another app arrives (ACTION_VIEW to the launcher) and gives the window it opens in. */
    public static Activity openSent(File file) throws Exception {
        follow(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).setClassName(RuntimeEnvironment.getApplication(), PreStartActivity.class.getName()));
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
    public void aFileSentByAnotherAppAndANewDocumentOpenInTheirWindows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "sent.txt");
        Files.write(file.toPath(), "hello".getBytes());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain");
        String target = app.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(PreStartActivity.class.getName(), target);
        assertEquals("cn.norvavio.moffice.writer.multiactivity.Writer1", follow(view.setClassName(app, target)));
        assertEquals(file.getPath(), reached.getIntent().getStringExtra("FILEPATH"));

        // The home that the window goes back to stays home.
        HomeLauncher.startHome(reached, file.getPath(), null, null, null);
        assertEquals(HomeActivity.class.getName(), follow(Shadows.shadowOf(reached).getNextStartedActivity()));

        // The template shop's blank workbook.
        TemplateNavigator.createNewDocument(reached, "xls");
        assertEquals("cn.norvavio.moffice.spreadsheet.multiactivity.Spreadsheet1",
                follow(Shadows.shadowOf(reached).getNextStartedActivity()));
        assertTrue(reached.getIntent().getBooleanExtra("NEWDOCUMENT", false));
        assertFalse(reached.isFinishing());

        // A file that another app's provider gives only as a stream opens from a copy of it.
        Uri streamed = Uri.parse("content://com.other.files/shared/notes.txt");
        Shadows.shadowOf(app.getContentResolver()).registerInputStream(streamed, new java.io.ByteArrayInputStream("from afar".getBytes()));
        assertTrue(follow(new Intent(Intent.ACTION_VIEW).setDataAndType(streamed, "text/plain")
                .setClassName(app, PreStartActivity.class.getName())).startsWith("cn.norvavio.moffice.writer.multiactivity.Writer"));
        assertEquals("from afar", new String(Files.readAllBytes(new File(reached.getIntent().getStringExtra("FILEPATH")).toPath())));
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
