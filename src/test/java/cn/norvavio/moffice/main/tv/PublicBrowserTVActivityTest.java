/*
 * Exercises the TV build's local document browser. With the tv_meeting version flag set, the start
 * activity routes to the TV meeting home, whose local-documents entry opens
 * PublicBrowserTVActivity. One test walks into a folder and back, opens a .docx in the writer
 * window, and returns home from the top level. The other opens a folder that does not exist
 * through FileOpener3 and expects a toast and an immediate finish. The flag lives in a static map,
 * so the @After hook removes it to keep later tests on the normal build.
 */
package cn.norvavio.moffice.main.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;
import cn.norvavio.moffice.main.StartPublicActivity;
import cn.norvavio.moffice.main.tv.browser.TvCustomFileListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.FileOpener3;
import unnamed.StorageUtil;
import unnamed.VersionConfig;

@RunWith(RobolectricTestRunner.class)
public class PublicBrowserTVActivityTest {
    @After
    public void leaveTheTvBuild() {
        VersionConfig.versionFlags.remove("tv_meeting");
    }

    /**
     * Clicks the first row whose FileItem name equals name exactly; throwing when none matches
     * keeps a missing entry from passing silently as a no-op.
     */
    private static void tap(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((FileItem) list.getItemAtPosition(i)).getName().equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void theTvHomeBrowsesTheLocalDocumentsAndOpensOneInItsEditor() throws Exception {
        File docs = StorageUtil.getLocalDocumentsDir();
        new File(docs, "old").mkdirs();
        // createNewFile returns false when the file is left over from an earlier run, so an
        // existing file is accepted too.
        assertTrue(new File(docs, "minutes.docx").createNewFile() || new File(docs, "minutes.docx").exists());
        VersionConfig.versionFlags.put("tv_meeting", "true");
        StartPublicActivity start = Robolectric.buildActivity(StartPublicActivity.class).setup().get();
        Intent homeIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeTVMeetingActivity.class.getName(), homeIntent.getComponent().getClassName());
        // The controller is kept so the home window can be destroyed at the end of the test.
        org.robolectric.android.controller.ActivityController<HomeTVMeetingActivity> homeWindow = Robolectric.buildActivity(HomeTVMeetingActivity.class, homeIntent).setup();
        HomeTVMeetingActivity home = homeWindow.get();
        home.findViewById(R.id.home_tv_meeting_local_document).performClick();
        Intent browse = shadowOf(home).getNextStartedActivity();

        PublicBrowserTVActivity browser = Robolectric.buildActivity(PublicBrowserTVActivity.class, browse).setup().get();
        TextView title = browser.findViewById(R.id.tv_home_font);
        // The custom file list wraps a plain ListView, which tap reads its rows from.
        ListView list = ((TvCustomFileListView) browser.findViewById(R.id.filelist_view)).getListView();
        assertEquals("Local documents", title.getText().toString());
        // Into a folder and back up by the back key.
        tap(list, "old");
        assertEquals("old", title.getText().toString());
        // Back inside a subfolder goes up one level, so the title returns to the documents root
        // instead of leaving the browser.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Local documents", title.getText().toString());
        tap(list, "minutes.docx");
        // A .docx opens in the first writer slot, with its absolute path passed as the FILEPATH
        // extra.
        Intent opened = shadowOf(browser).getNextStartedActivity();
        assertEquals("cn.norvavio.moffice.writer.multiactivity.Writer1", opened.getComponent().getClassName());
        assertEquals(new File(docs, "minutes.docx").getAbsolutePath(), opened.getStringExtra("FILEPATH"));
        // Back at the top of the documents goes home.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idled so any work posted by the back key has run before the started activity is read.
        ShadowLooper.idleMainLooper();
        assertEquals(HomeTVMeetingActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        assertTrue(browser.isFinishing());
        homeWindow.destroy();
    }

    @Test
    public void aFolderThatIsGoneIsToldAndTheBrowserCloses() {
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A path that was never created still gets the browser started; the browser checks the
        // folder itself when it is created.
        FileOpener3.open(home, new File(StorageUtil.getLocalDocumentsDir(), "gone").getAbsolutePath(), false);
        // Finished in its creation, the window is never started or resumed (as on a device).
        PublicBrowserTVActivity browser = Robolectric.buildActivity(PublicBrowserTVActivity.class, shadowOf(home).getNextStartedActivity()).create().get();
        // The missing folder is reported through a toast with the public_fileNotExist string.
        assertEquals(browser.getString(R.string.public_fileNotExist), ShadowToast.getTextOfLatestToast());
        assertTrue(browser.isFinishing());
    }
}
