/*
 * Tests the phone home screen. The first test seeds RecentFileStore with one existing file and one
 * missing path and checks that both are listed. It checks that opening the existing one starts
 * Writer1 marked as opened from the document manager, and that picking the missing one drops it
 * from both the list and the store. The second test checks that the open button leads to the file
 * browser, that the more popup's me entry leads to UserActivity, and that back asks for
 * confirmation before finishing.
 */
package cn.norvavio.moffice.main.local.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.local.filebrowser.FileBrowserActivity;
import cn.norvavio.moffice.main.user.UserActivity;
import cn.norvavio.moffice.writer.multiactivity.Writer1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import unnamed.CustomDialog;
import unnamed.RecentFileStore;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void recentDocumentsOpenAndAGoneOneLeavesTheList() throws Exception {
        // Built but not set up, only to reach the application's files dir before the real home
        // screen reads the recents.
        HomeActivity probe = Robolectric.buildActivity(HomeActivity.class).get();
        File kept = new File(probe.getApplication().getFilesDir(), "kept.docx");
        kept.createNewFile();
        RecentFileStore.add(kept.getPath(), true);
        // No file exists at this path, so this entry is a recent document that has gone.
        RecentFileStore.add("/sdcard/gone.pdf", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.phone_home_recent_list);
        assertEquals(2, list.getAdapter().getCount());

        // Row 1 opens Writer1, so it is kept.docx, and the later-added gone.pdf sits at row 0; the
        // list shows the newest entry first.
        list.performItemClick(null, 1, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("cn.norvavio.moffice.writer.multiactivity.Writer1", opened.getComponent().getClassName());
        assertTrue("opened from the home", Robolectric.buildActivity(Writer1.class, opened).setup().get().isFromDocumentManager());

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The removal is not immediate; half a second of main-looper time lets the list update.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, list.getAdapter().getCount());
        // The store is updated too, with kept.docx now as its first path.
        assertEquals(kept.getPath(), RecentFileStore.getPaths().get(0));
    }

    @Test
    public void openPageMorePopupAndExitConfirmation() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.phone_home_open).performClick();
        FileBrowserActivity open = Robolectric.buildActivity(FileBrowserActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(open.findViewById(R.id.filebrowser_lists).isShown());

        home.findViewById(R.id.phone_home_more).performClick();
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.me_layout).performClick();
        assertEquals(UserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.onBackPressed();
        ((CustomDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        assertTrue(home.isFinishing());
    }
}
