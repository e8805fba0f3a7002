/*
 * Covers the ad shown when a document window is left by back. PushBackKeyManager fetches
 * doc_exit_ad beans from a local PushServer and downloads their images; its show rules then decide
 * by total count, per-day count, time window and the back_Ads switch. The first test serves one
 * bean after another with rising versions, each followed by refreshPushList and awaitDownload,
 * before the manager's answers are checked. The second runs the same path through a Writer window
 * opened as if sent from another app.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.norvavio.moffice.AppStartTest;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.StartPublicActivity;
import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.main.push.backkeyad.BackkeyAdActivity;
import cn.norvavio.moffice.main.push.common.PushBean;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.multiactivity.Writer1;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushBackKeyManagerTest {
    @Rule
    public final LocalServerRule<PushServer> local = new LocalServerRule<>(() -> new PushServer(0));

    /**
     * The back_Ads switch is on before every test; only the end of the first test turns it off.
     */
    @Before
    public void setUp() throws Exception {
        ServerParamsUtil.setParams("back_Ads", "{\"result\":0,\"status\":\"on\"}");
    }

    /**
     * Formats now plus the offset, to the minute, in the default locale, the form the remark's
     * effected and expired take.
     */
    private static String time(long offsetMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    /** Serves one back-key ad bean and its image. */
    private void serve(String name, int version, int splashCount, int countPerDay, String effected, String expired) {
        // When effected or expired is null it is left out of the remark, so such a bean has no
        // time window.
        String remark = "{\"splashCount\":" + splashCount + ",\"countperday\":" + countPerDay
                + (effected == null ? "" : ",\"effected\":\"" + effected + "\"")
                + (expired == null ? "" : ",\"expired\":\"" + expired + "\"") + "}";
        local.server.putBeans("doc_exit_ad", "[{\"name\":\"" + name + "\",\"version\":" + version
                + ",\"url\":\"http://push.example.com/files/" + name + ".png\",\"remark\":" + remark + "}]");
        local.server.putFile("/files/" + name + ".png", new byte[]{1, 2, 3});
    }

    /** Lets the main thread fall idle (which runs idle tasks) until the ad's file is there. */
    private static PushBean awaitDownload(PushBackKeyManager manager) throws InterruptedException {
        // Up to 250 rounds of about 20 ms each, roughly five seconds, before failing. The empty
        // post gives the main looper a message, so idle() drains its queue and reaches its idle
        // tasks.
        for (int i = 0; i < 250; i++) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                }
            });
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            PushBean bean = manager.getNextPushBean();
            if (bean != null) {
                return bean;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the ad was not downloaded");
    }

    @Test
    public void checkTaskFetchesTheAdAndShowRulesDecideWhetherItShows() throws Exception {
        PushBackKeyManager manager = PushBackKeyManager.getInstance(RuntimeEnvironment.getApplication());
        // Bean a allows 5 shows in all and 1 a day, and is valid from an hour ago to an hour
        // ahead.
        serve("a", 1, 5, 1, time(-3600000L), time(3600000L));
        manager.registerCheckTask();
        PushBean a = awaitDownload(manager);
        assertEquals("a", a.name);
        // The first request the server saw is the pre-download list query.
        assertTrue(local.server.requests().get(0).startsWith("/pushsrv/pre_download?dist="));
        assertEquals(a, manager.getPushBeanForAd());
        assertTrue(manager.isAvailable(a));
        // One recorded show uses up the per-day count of 1, even though the total of 5 is far from
        // reached.
        manager.recordActualShow();
        assertFalse("one show a day", manager.isAvailable(a));

        // Bean b allows one show in all, has a per-day count of 0 and no time window. It is
        // offered once, and after its one show neither getPushBeanForAd nor getNextPushBean
        // returns anything.
        serve("b", 2, 1, 0, null, null);
        manager.refreshPushList();
        PushBean b = awaitDownload(manager);
        assertEquals("b", b.name);
        assertEquals(b, manager.getPushBeanForAd());
        manager.recordActualShow();
        assertNull("one show in all", manager.getPushBeanForAd());
        assertNull(manager.getNextPushBean());

        // Bean c starts an hour ahead, so it is downloaded but not yet offered.
        serve("c", 3, 1, 0, time(3600000L), null);
        manager.refreshPushList();
        assertEquals("c", awaitDownload(manager).name);
        assertNull("not yet in its time window", manager.getPushBeanForAd());

        // Bean d ended an hour ago; it is downloaded, yet neither offered nor kept as the next
        // bean.
        serve("d", 4, 1, 0, time(-7200000L), time(-3600000L));
        manager.refreshPushList();
        assertEquals("d", awaitDownload(manager).name);
        assertNull("past its time window", manager.getPushBeanForAd());
        assertNull(manager.getNextPushBean());

        // With the switch off, e is not offered even though it has no limits and no time window.
        ServerParamsUtil.setParams("back_Ads", "{\"result\":0,\"status\":\"off\"}");
        serve("e", 5, 1, 0, null, null);
        manager.refreshPushList();
        assertNull(manager.getPushBeanForAd());
    }
    @Test
    public void aDocumentWindowLeftByBackShowsTheAdAndClosedByItsTitleBarGoesHome() throws Exception {
        // The closebutton switch is turned on for the close-button step at the end of this test.
        ServerParamsUtil.setParams("closebutton", "{\"result\":0,\"status\":\"on\"}");
        serve("a", 1, 5, 5, null, null);
        BackgroundTaskManager.getInstance().start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
        Files.write(file.toPath(), "text".getBytes());
        // Sent by another app, not opened from the home.
        Writer writer = (Writer) AppStartTest.openSent(file);
        Intent open = writer.getIntent();
        awaitDownload(PushBackKeyManager.getInstance(RuntimeEnvironment.getApplication()));
        writer.onBackPressed();
        // Back from a sent document, once the ad is downloaded, starts BackkeyAdActivity.
        assertEquals(BackkeyAdActivity.class.getName(), Shadows.shadowOf(writer).getNextStartedActivity().getComponent().getClassName());

        // A second Writer1 window is built from the same intent for the close-button step, because
        // the first one has already been left by back.
        Writer other = Robolectric.buildActivity(Writer1.class, open).setup().get();
        other.findViewById(R.id.image_close).performClick();
        assertEquals(StartPublicActivity.class.getName(), Shadows.shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }
}
