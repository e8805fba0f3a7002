/*
 * Covers home features driven by server parameters: a new-book tip fetched from the local
 * PushServer, ReadPushManager's check schedule, and a rating guide. The tips response is JSON
 * whose result field is itself a JSON string, as built by serveBook. ReadPushManager is a
 * singleton, so setUp clears its instance by reflection before each test. Announcements are
 * counted by a task registered on BackgroundExecutor2, and the last request time kept in
 * ReadPushStore decides whether a periodic check calls the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.main.local.home.HomeActivity;
import cn.norvavio.moffice.main.push.common.PushBean;
import cn.norvavio.moffice.main.push.read.PushReadWebActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.PushServer;

@RunWith(RobolectricTestRunner.class)
public class HomePushTipsTest {
    @Rule
    public final LocalServerRule<PushServer> local = new LocalServerRule<>(() -> new PushServer(0));

    @Before
    public void setUp() throws Exception {
        // The manager keeps the context of its first caller, which a test before may have been.
        Field instance = ReadPushManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static field null, the next getInstance builds a manager with this test's
        // context.
        instance.set(null, null);
    }

    private void serveBook(String id, String time) {
        // The data is escaped twice: the inner object is a quoted string inside the outer result
        // field, so its quotes need backslashes in the served body.
        String data = "{\\\"data\\\":[{\\\"bookid\\\":\\\"" + id + "\\\",\\\"bookname\\\":\\\"Walden\\\",\\\"createtime\\\":\\\"" + time + "\\\"}]}";
        local.server.putFile("/tips", ("{\"result\":\"" + data + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void newBookTipOpensTheBookInTheReadPage() throws Exception {
        ServerParamsUtil.setParams("wps_read", "{\"result\":0,\"status\":\"on\",\"extras\":[{\"key\":\"tips_url\","
                + "\"value\":\"http://read.example/tips\"},{\"key\":\"url\",\"value\":\"http://read.example/book\"}]}");
        serveBook("7", "2016-05-01");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        final TextView tip = (TextView) home.get().findViewById(R.id.home_read_tip);

        // The tip is fetched in the background, so the test waits until it is shown.
        PushManagerTest.await(() -> tip.isShown() ? tip : null);
        assertTrue(tip.getText().toString().contains("Walden"));
        tip.performClick();

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushReadWebActivity.class.getName(), page.getComponent().getClassName());
        // The read page receives a PushBean whose remark holds the book URL from the url
        // parameter.
        assertEquals("http://read.example/book", ((PushBean) page.getSerializableExtra(ReadPushStore.READ_PUSH_KEY)).remark.netUrl);
        home.destroy();
        assertFalse("an opened book is not offered again",
                Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.home_read_tip).isShown());
    }

    @Test
    public void sameBookIsNotAnnouncedTwiceAndChecksWaitForTheInterval() throws Exception {
        ServerParamsUtil.setParams("wps_read", "{\"result\":0,\"status\":\"on\",\"extras\":[{\"key\":\"tips_url\","
                + "\"value\":\"http://read.example/tips\"},{\"key\":\"tips_interval_time\",\"value\":\"60\"}]}");
        serveBook("8", "2016-06-01");
        final int[] announced = {0};
        // The task counts every new-book announcement, so the runs below can be compared by count.
        BackgroundExecutor2.getInstance().register(EventType.home_read_tips_new_push, new BackgroundExecutor2.Task() {
            @Override
            public void onEvent(Object[] result, Object[] params) {
                announced[0]++;
            }
        });
        ReadPushManager manager = ReadPushManager.getInstance(RuntimeEnvironment.getApplication());

        // Two runs with the same book announce only once, because a book already seen is not
        // announced again.
        manager.run();
        manager.run();
        assertEquals(1, announced[0]);
        assertEquals("http://wapjs.kanshu.com/webjs/index", ReadPushStore.getLastDownloaded().remark.netUrl);
        // A later creation time for the same book id counts as new.
        serveBook("8", "2016-06-02");
        manager.run();
        assertEquals("a book updated since is announced", 2, announced[0]);
        // An unreadable body fails the check, and the stored last download keeps the earlier book.
        local.server.putFile("/tips", "unreadable".getBytes(StandardCharsets.UTF_8));
        manager.run();
        assertEquals("a failed check announces nothing", 2, announced[0]);
        assertEquals("Walden", ReadPushStore.getLastDownloaded().remark.title);

        // Requests are counted first, so only requests made by the periodic check show up.
        final int requests = local.server.requests().size();
        // The interval is 60 minutes; a last request 30 minutes ago is inside it, so no request is
        // made.
        manager.getReadPushStore().setLastRequestTime(System.currentTimeMillis() - 30 * 60000L);
        manager.startPeriodicCheck();
        PushManagerTest.settle();
        assertEquals("within the interval", requests, local.server.requests().size());
        // A last request 90 minutes ago is past the interval, so the periodic check calls the
        // server.
        manager.getReadPushStore().setLastRequestTime(System.currentTimeMillis() - 90 * 60000L);
        manager.startPeriodicCheck();
        PushManagerTest.await(() -> local.server.requests().size() > requests ? Boolean.TRUE : null);
        // The executor is shared, so the task is removed to stop later tests from reaching this
        // counter.
        BackgroundExecutor2.getInstance().unregister(EventType.home_read_tips_new_push);
    }

    @Test
    public void ratingGuideShowsOnceADayAndOpensTheStore() throws Exception {
        ServerParamsUtil.setParams("rating", "{\"result\":0,\"status\":\"on\",\"extras\":[{\"key\":\"appearNums\",\"value\":\"1\"}]}");
        // USES_BEFORE_ASKING checks reach the use count after which the guide may show, and
        // appearNums 1 allows one display a day.
        for (int i = 0; i < RatingHelper.USES_BEFORE_ASKING; i++) {
            RatingHelper.getInstance().check(RuntimeEnvironment.getApplication());
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View guide = home.findViewById(R.id.home_rating_guide);
        assertTrue(guide.isShown());
        assertEquals(1, RatingGuidePrompt.getDailyDisplayTimes());

        guide.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Rating opens the store listing for the app's package, closes the dialog, hides the
        // guide, and leaves shouldShow false afterwards.
        dialog.findViewById(R.id.rating_rate).performClick();

        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market://details?id=cn.norvavio.moffice_eng", store.getDataString());
        assertFalse(dialog.isShowing());
        assertFalse(guide.isShown());
        assertFalse(RatingHelper.getInstance().shouldShow(home));
    }
}
