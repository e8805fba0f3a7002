/*
 * Tests the tablet home's open-document page and its search box, in a large landscape
 * configuration. Files are created on the first storage path, and the page is opened through the
 * launcher list. Results are read with names, which prefixes cloud items with "cloud:". The first
 * test searches local files, then signs in against a RoamingServer to get cloud and local matches
 * together, then cancels. The second checks that reopening the page and searching both read the
 * storage again. tearDown signs out, clears the server base and stops any server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.KCustomFileListView;
import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;
import cn.norvavio.moffice.main.local.filebrowser.model.RoamingAndFileNode;
import cn.norvavio.moffice.main.local.home.PadHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.RoamingServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class SearchControllerTest {
    private RoamingServer server;

    /**
     * Each round sleeps 20 ms and then runs 50 ms of main-looper time, so background loading and
     * posted UI work both move on. After 200 rounds (at least 4 s of sleep) the final assert fails
     * if the condition still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Item names in adapter order, separated by single spaces, with the trailing space trimmed.
     */
    private static String names(KCustomFileListView list) {
        StringBuilder names = new StringBuilder();
        for (FileItem item : list.getAdapter().getAllItems()) {
            names.append(item instanceof RoamingAndFileNode ? "cloud:" : "").append(item.getName()).append(' ');
        }
        return names.toString().trim();
    }

    @After
    public void tearDown() {
        AccountManager.signOut();
        NetworkUtil.setServerBase(null);
        // Only the first test starts a server, so the second reaches this with null.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void openPageSearchesLocalAndThenCloudDocuments() throws Exception {
        // A plain activity supplies the context for the storage path, so the files exist before
        // the home activity is built.
        File root = new File(StorageUtil.getStoragePaths(Robolectric.buildActivity(android.app.Activity.class).get())[0]);
        new File(root, "work").mkdirs();
        new File(root, "work/report.docx").createNewFile();
        new File(root, "work/budget.xlsx").createNewFile();
        new File(root, "notes.txt").createNewFile();
        FileListManager.getInstance().prepareRefresh();
        PadHomeActivity home = Robolectric.buildActivity(PadHomeActivity.class).setup().get();

        // With no recent documents the home opens on this page; the menu shows it too.
        ((ListView) home.findViewById(R.id.applauncher_list)).performItemClick(null, 1, 0);
        ShadowLooper.idleMainLooper();
        final BrowserContext page = (BrowserContext) RoamingTagUtil.getInstance(home).getCurrentFragment();
        // The listing is taken as loaded once it shows three items.
        await(() -> page.getCurrentFileListView().getItemCount() == 3);

        // The bottom bar opens the search bar; a second of looper time lets it settle.
        page.getBottomBar().performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) home.findViewById(R.id.filebrowser_search_edit)).setText("REP");
        await(() -> "report.docx".equals(names(page.getCurrentFileListView())));

        // The server starts only now, so the first search ran with no cloud at all.
        server = new RoamingServer(0);
        NetworkUtil.setServerBase(server.getBase());
        server.put("u1", "Report plan.docx", new byte[]{1}, false);
        AccountManager.signIn("u1", "alice");
        // Cloud results need roaming enabled as well as a signed-in account.
        RoamingPrefs.setRoamingEnabled(true);
        ((EditText) home.findViewById(R.id.filebrowser_search_edit)).setText("rep");
        // The cloud match is listed before the local one.
        await(() -> "cloud:Report plan.docx report.docx".equals(names(page.getCurrentFileListView())));

        home.findViewById(R.id.filebrowser_search_cancel).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Cancelling hides the search bar, and the full three-item listing returns.
        assertEquals(View.GONE, page.getSearchBar().getVisibility());
        await(() -> page.getCurrentFileListView().getItemCount() == 3);
    }

    @Test
    public void theOpenPageListsWhatIsOnTheStorageWhenShownAgain() throws Exception {
        File root = new File(StorageUtil.getStoragePaths(Robolectric.buildActivity(android.app.Activity.class).get())[0]);
        new File(root, "first.docx").createNewFile();
        PadHomeActivity home = Robolectric.buildActivity(PadHomeActivity.class).setup().get();
        ListView menu = (ListView) home.findViewById(R.id.applauncher_list);
        menu.performItemClick(null, 1, 0);
        ShadowLooper.idleMainLooper();
        final BrowserContext page = (BrowserContext) RoamingTagUtil.getInstance(home).getCurrentFragment();
        await(() -> names(page.getCurrentFileListView()).contains("first.docx"));

        // A file saved while another page (the recent documents) is in front shows when the page
        // is opened again.
        menu.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        new File(root, "later.docx").createNewFile();
        menu.performItemClick(null, 1, 0);
        await(() -> names(page.getCurrentFileListView()).contains("later.docx"));

        // A search reads the storage again, so it finds a file saved after the page was listed.
        page.getBottomBar().performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // latest.docx is created after the page has listed, so finding it shows the search reads
        // the storage itself.
        new File(root, "latest.docx").createNewFile();
        ((EditText) home.findViewById(R.id.filebrowser_search_edit)).setText("latest");
        await(() -> "latest.docx".equals(names(page.getCurrentFileListView())));
    }
}
