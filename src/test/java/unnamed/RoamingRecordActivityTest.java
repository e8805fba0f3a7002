/*
 * Robolectric tests of the cloud record screens, run against a local RoamingServer that the rule
 * supplies for each test. setUp stores 25 files for user u1, with the flag set only on doc3. Each
 * test signs in as needed, builds activities and uses await to wait for asynchronous loads and
 * refreshes. tearDown signs out, so every test starts signed out.
 */
package unnamed;

import static unnamed.LocalServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.main.local.home.HomeActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.RoamingServer;

@RunWith(RobolectricTestRunner.class)
public class RoamingRecordActivityTest {
    @Rule
    public final LocalServerRule<RoamingServer> local = new LocalServerRule<>(() -> new RoamingServer(0));

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < 25; i++) {
            local.server.put("u1", "doc" + i + ".docx", new byte[] {1}, i == 3);
        }
    }

    @After
    public void tearDown() {
        AccountManager.signOut();
    }

    @Test
    public void recordPageLoadsPagesFromTheCloudAndFollowsChanges() throws Exception {
        AccountManager.signIn("u1", "alice");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clicking the home entry starts the record activity, which the test then builds from that
        // started intent.
        home.findViewById(R.id.phone_home_roaming).performClick();
        RoamingRecordActivity activity = Robolectric.buildActivity(RoamingRecordActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final BaseRecordPage page = activity.presenter.getRecordPage();
        // The first load fills one page and sets state 1. hasMore shows the 25 files exceed one
        // page.
        await(() -> page.getRecordCount() == RoamingConfig.PAGE_SIZE && page.getState() == 1);
        assertTrue(page.hasMore());
        // The star header only opens RoamingStarActivity once the view has stars.
        await(() -> activity.presenter.getRoamingView().hasStars());
        activity.findViewById(R.id.roaming_header_star).performClick();
        assertEquals(RoamingStarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // loadMore fetches the remaining records up to all 25 and clears hasMore.
        page.loadMore();
        await(() -> page.getRecordCount() == 25);
        assertFalse(page.hasMore());

        File doc = new File(activity.getCacheDir(), "new.docx");
        Files.write(doc.toPath(), new byte[] {2});
        // The uploaded file shows up first in the list, making 26 records.
        new QingServiceHelper(activity).uploadFile(doc.getPath(), "new.docx", "0", null, false, null);
        await(() -> page.getRecordCount() == 26);

        FileItem3 first = page.getRecordList().get(0);
        assertEquals("new.docx", first.name);
        // Removing the record shrinks the list back to 25 and clears the server's record flag for
        // that file.
        OperationLauncher.run(OperationLauncher.REMOVE_RECORD,
                OperationLauncher.createArgs(OperationType.RECORD_OPERATION, first), new RecordOperationListener(activity.presenter));
        await(() -> page.getRecordCount() == 25);
        assertFalse(local.server.files("u1").get(first.fileId).record);
    }

    @Test
    public void offlineRefreshShowsKeptRecordsAndTheOfflineState() throws Exception {
        AccountManager.signIn("u1", "alice");
        RoamingRecordActivity activity = Robolectric.buildActivity(RoamingRecordActivity.class).setup().get();
        final BaseRecordPage page = activity.presenter.getRecordPage();
        await(() -> page.getRecordCount() == RoamingConfig.PAGE_SIZE && page.getState() == 1);

        // With the server stopped and no active network, refreshing an emptied list still brings
        // back a full page with state 2, so the records come from data kept locally.
        local.server.stop();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        page.setList(new java.util.ArrayList<FileItem3>());
        activity.presenter.getRecordPage().actionListener.onRefresh();
        await(() -> page.getRecordCount() == RoamingConfig.PAGE_SIZE && page.getState() == 2);
    }

    @Test
    public void emptyRoamingOffersToImportTheRecentDocuments() throws Exception {
        // User u2 has no server files. A local recent document registered as a label record makes
        // the import button appear, and clicking it adds that file as the only record and hides
        // the button.
        File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "recent.docx");
        Files.write(doc.toPath(), new byte[] {7});
        LabelRecord record = new LabelRecord();
        record.filePath = doc.getPath();
        OfficeApp.getInstance().getLabelRecords().put(record, true);
        AccountManager.signIn("u2", "bob");
        RoamingRecordActivity activity = Robolectric.buildActivity(RoamingRecordActivity.class).setup().get();
        final View importButton = activity.findViewById(R.id.roaming_import_button);
        await(() -> importButton.getVisibility() == View.VISIBLE);

        importButton.performClick();
        final BaseRecordPage page = activity.presenter.getRecordPage();
        await(() -> page.getRecordCount() == 1);
        assertEquals("recent.docx", page.getRecordList().get(0).name);
        assertEquals(View.GONE, importButton.getVisibility());
    }

    @Test
    public void starPageClosesWithoutASession() throws Exception {
        // Without a signed-in session the star page finishes itself.
        RoamingStarActivity activity = Robolectric.buildActivity(RoamingStarActivity.class).setup().get();
        await(activity::isFinishing);

        // The 21 starred files plus doc3 from setUp make 22, more than one page.
        for (int i = 0; i < 21; i++) {
            local.server.put("u1", "starred" + i + ".pdf", new byte[] {1}, true);
        }
        AccountManager.signIn("u1", "alice");
        RoamingStarActivity starred = Robolectric.buildActivity(RoamingStarActivity.class).setup().get();
        final BaseRecordPage page = starred.presenter.getRecordPage();
        await(() -> page.getRecordCount() == RoamingConfig.PAGE_SIZE);
        page.loadMore();
        await(() -> page.getRecordCount() == 22);
        assertFalse(page.hasMore());
        assertFalse(starred.isFinishing());

        // Clicking a starred item starts another activity.
        page.actionListener.onItemClick(page.getRecordList().get(0));
        await(() -> shadowOf(starred).peekNextStartedActivity() != null);
    }
}
