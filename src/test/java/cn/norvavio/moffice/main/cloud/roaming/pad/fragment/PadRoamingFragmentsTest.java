/*
 * Robolectric tests for the tablet home's roaming pages, run against a local RoamingServer under a
 * landscape tablet configuration. setUp seeds user u1 with five spreadsheets, the first two
 * starred. Each test builds PadHomeActivity and polls with await until the record list or the star
 * list reaches the expected row count. tearDown destroys the activity, stops the roaming service
 * and signs out, so static state does not carry across tests. Every test must therefore assign
 * controller before tearDown runs.
 */
package cn.norvavio.moffice.main.cloud.roaming.pad.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.LocalServerRule.await;

import android.app.Fragment;
import android.os.Looper;
import android.widget.ListView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.local.home.PadHomeActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.RoamingServer;
import unnamed.AccountManager;
import unnamed.HomeNavigator;
import unnamed.LocalServerRule;
import unnamed.RoamingServiceUtil;
import unnamed.RoamingTagUtil;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class PadRoamingFragmentsTest {
    @Rule
    public final LocalServerRule<RoamingServer> local = new LocalServerRule<>(() -> new RoamingServer(0));

    /**
     * Returns -1 while the fragment, its view or its adapter is not ready, so await keeps polling
     * instead of failing. Header rows are subtracted so that only records count; for example, five
     * records plus one header give 6 - 1 = 5.
     */
    private static int rows(PadHomeActivity home, String tag) {
        Fragment page = home.getFragmentManager().findFragmentByTag(tag);
        if (page == null || page.getView() == null) {
            return -1;
        }
        ListView list = (ListView) page.getView().findViewById(R.id.roaming_record_list);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < 5; i++) {
            // The condition i < 2 stars sheet0 and sheet1, which is why the star page expects 2
            // rows and the record page expects 5.
            local.server.put("u1", "sheet" + i + ".xlsx", new byte[] {1}, i < 2);
        }
    }

    private ActivityController<PadHomeActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        RoamingServiceUtil.onAction("AC_STOP_ROAMING_SERVICE");
        AccountManager.signOut();
    }

    @Test
    public void padHomeShowsRoamingRecordsAndStarredFilesWhenSignedIn() throws Exception {
        AccountManager.signIn("u1", "alice");
        controller = Robolectric.buildActivity(PadHomeActivity.class).setup();
        final PadHomeActivity home = controller.get();
        // Both the current tag and the row count are checked, since the tag may switch before the
        // list has loaded.
        await(() -> ".RoamingFragment".equals(RoamingTagUtil.getCurrentTag()) && rows(home, ".RoamingFragment") == 5);

        HomeNavigator.switchFragment(".RoamingStarFragment", false, null);
        await(() -> rows(home, ".RoamingStarFragment") == 2);

        // A sixth, starred file is added on the server; signing in again is what makes the star
        // page refresh to 3 rows.
        local.server.put("u1", "new.docx", new byte[] {1}, true);
        AccountManager.signIn("u1", "alice");
        await(() -> rows(home, ".RoamingStarFragment") == 3);
    }

    @Test
    public void starPageStopsTheRoamingServiceOnceSignedOut() throws Exception {
        AccountManager.signIn("u1", "alice");
        controller = Robolectric.buildActivity(PadHomeActivity.class).setup();
        final PadHomeActivity home = controller.get();
        HomeNavigator.switchFragment(".RoamingStarFragment", false, null);
        await(() -> rows(home, ".RoamingStarFragment") == 2);
        // Exactly one binding to the roaming service exists while the star page shows data.
        assertEquals(1, shadowOf(home.getApplication()).getBoundServiceConnections().size());

        AccountManager.signOut();
        // Pause then resume runs the star page's resume path after the sign-out; idling the main
        // looper lets the unbinding complete before the connections are counted.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(home.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void signedOutTheStarPageClosesForTheStartPage() {
        controller = Robolectric.buildActivity(PadHomeActivity.class).setup();
        PadHomeActivity home = controller.get();
        ((ListView) home.findViewById(R.id.applauncher_list)).performItemClick(null, 3, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getFragmentManager().findFragmentByTag(".RoamingStarFragment"));
        assertEquals(".OpenFragment", RoamingTagUtil.getCurrentTag());
    }
}
