/*
 * Drives the launcher activity against a local push server that serves one splash entry and its
 * image, and checks how a pushed splash is shown, timed, tapped and closed. Each test first runs
 * startWithSplash, which needs two launches: the first stores the served splash in the SP
 * preferences, and the second shows it. The server's beans are swapped between the two launches.
 * The polling loops sleep in real time, and some of them also step the main looper, because the
 * stored list changes while the test waits.
 */
package cn.norvavio.moffice.main.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.documentmanager.PreStartActivity;
import cn.norvavio.moffice.main.push.common.JSCustomInvoke;
import cn.norvavio.moffice.main.push.find.PushFindWebActivity;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.PushServer;
import unnamed.LocalServerRule;
import unnamed.PrefManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SplahStepTest {
    /**
     * Each test reads the splash list and image from this server, which setUp fills before the
     * test body runs.
     */
    @Rule
    public final LocalServerRule<PushServer> local = new LocalServerRule<>(() -> new PushServer(0));

    @Before
    public void setUp() throws Exception {
        // One entry with a splash_time of 3, which the timing test matches with its 3 s idle, and
        // a jump_type that opens net_url in a web view when tapped.
        local.server.putBeans("splash", "[{\"_name\":\"s1\",\"pic_url\":\"http://push.example.com/files/s1.png\",\"splash_time\":3,"
                + "\"net_url\":\"http://push.example.com/pages/s1.html\",\"jump_type\":\"webview\"}]");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 PNG is served at the path named in pic_url, so the splash has an image that
        // decodes.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        local.server.putFile("/files/s1.png", png.toByteArray());
    }

    /**
     * Starts the launcher; with no splash kept it goes home and fetches one for the next start,
     * which shows it and fetches the server's splashes (by then none) for the start after. That
     * fetch is waited for: landing after the test, it would keep a splash for the next test's first start.
     */
    private Activity startWithSplash() throws Exception {
        Activity first = Robolectric.buildActivity(PreStartActivity.class).setup().get();
        // Up to 100 rounds of 50 ms, about 5 s, for the launcher to start its next activity,
        // idling the main looper each round so posted work runs.
        for (int i = 0; i < 100 && Shadows.shadowOf(first).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // With nothing stored yet, the first start goes straight home instead of showing a splash.
        assertTrue(Shadows.shadowOf(first).getNextStartedActivity().getComponent().getClassName().endsWith("StartPublicActivity"));
        // Waits for the fetched list to be stored under splash_push/splash; null means it has not
        // been written yet.
        for (int i = 0; i < 100 && PrefManager.get(PrefManager.PrefType.SP).getList("splash_push", "splash") == null; i++) {
            Thread.sleep(50);
        }
        // Emptied before the second start, so that start's own fetch stores an empty list rather
        // than keeping s1 for later tests.
        local.server.putBeans("splash", "[]");
        Activity second = Robolectric.buildActivity(PreStartActivity.class).setup().get();
        View splash = second.findViewById(R.id.flash_view_content);
        for (int i = 0; i < 100 && splash.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Waits for the second start's fetch to overwrite the stored list with the now empty one.
        for (int i = 0; i < 100 && !PrefManager.get(PrefManager.PrefType.SP).getList("splash_push", "splash").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(PrefManager.get(PrefManager.PrefType.SP).getList("splash_push", "splash").isEmpty());
        return second;
    }

    @Test
    public void pushedSplashShowsForItsTimeThenTheStartGoesHome() throws Exception {
        Activity activity = startWithSplash();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flash_close).getVisibility());
        assertNull("the splash holds the start", Shadows.shadowOf(activity).getNextStartedActivity());
        // Advancing the main looper by the entry's 3 s lets the splash timer fire and start the
        // home activity.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent home = Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(home.getComponent().getClassName().endsWith("StartPublicActivity"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheSplashOpensItsPageAndBackGoesHome() throws Exception {
        Activity activity = startWithSplash();
        // Tapping the splash shows the built-in browser layout with its net_url instead of going
        // home.
        activity.findViewById(R.id.flash_view_content).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flash_broswer_layout).getVisibility());
        WebView page = activity.findViewById(R.id.flash_broswer);
        assertEquals("http://push.example.com/pages/s1.html", Shadows.shadowOf(page).getLastLoadedUrl());
        // Ten seconds is well past the 3 s splash time, so this shows the timer no longer leads
        // home once the page is open.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull("the page stays until it is closed", Shadows.shadowOf(activity).getNextStartedActivity());
        // The title bar's back button closes the page and continues to the home activity.
        activity.findViewById(R.id.history_titlebar_backbtn).performClick();
        assertTrue(Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("StartPublicActivity"));
    }

    @Test
    public void theSplashPageOpensAFindPageUnderItsTitle() throws Exception {
        Activity activity = startWithSplash();
        activity.findViewById(R.id.flash_view_content).performClick();
        // The splash page exposes a JavaScript interface named "splash"; calling openFindPage on
        // it directly does what the page's script would do.
        WebView page = activity.findViewById(R.id.flash_broswer);
        ((JSCustomInvoke) Shadows.shadowOf(page).getJavascriptInterface("splash")).openFindPage("Spring fair", "http://push.example.com/pages/find.html");
        // The intent started by that call is built into a real activity so its title and loaded
        // URL can be checked.
        PushFindWebActivity find = Robolectric.buildActivity(PushFindWebActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Spring fair", find.getTitleBar().getTitleView().getText().toString());
        assertEquals("http://push.example.com/pages/find.html",
                Shadows.shadowOf((WebView) find.findViewById(R.id.public_questions_content)).getLastLoadedUrl());
    }
}
