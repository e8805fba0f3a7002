/*
 * Drives a save-as local-storage tab in a Robolectric activity over a real folder tree made under
 * the first storage path. A stub host records the file name and the tab switch that the tab asks
 * for, so two fields expose what the tab did. Moving into another folder loads off the main
 * thread, so each move is followed by polling the tab's folder path while idling the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.KCustomFileListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LocalTabTest {
    /**
     * Last name the tab set through the host; getFileName hands the same value back to the tab.
     */
    String fileName;
    /**
     * Tag of the last tab the host was asked to switch to; null until the tab asks.
     */
    String switchedTo;

    /**
     * Every other host call does nothing or returns null or true, so only the name and the tab
     * switch can be seen.
     */
    private final SaveAsHost host = new SaveAsHost() {
        public void hideKeyboard() {
        }

        public SaveTab getCurrentTab() {
            return null;
        }

        public String getFilePath() {
            return null;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFullName() {
            return null;
        }

        public boolean hasFileName() {
            return true;
        }

        public void finish() {
        }

        public void dismiss() {
        }

        public void setPathVisible(boolean visible) {
        }

        public void setSaveEnabled(boolean enabled) {
        }

        public void switchTab(String tag) {
            switchedTo = tag;
        }

        public void setFileName(String name) {
            fileName = name;
        }
    };

    /**
     * Polls up to 100 times, each time sleeping 20 ms and then running the main looper, about two
     * seconds in all, and fails if the folder is still not shown.
     */
    private static void idleUntilLoaded(LocalTab tab, String path) throws InterruptedException {
        // The tab reports a folder path with a trailing separator, so the expected path gets one
        // appended.
        for (int i = 0; i < 100 && !(path + File.separator).equals(tab.getFolderPath()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(path + File.separator, tab.getFolderPath());
    }

    /**
     * Depth-first search that returns the first EditText in the view tree, or null if there is
     * none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void localTabBrowsesPicksANameMakesAFolderAndGoesBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File docs = new File(StorageUtil.getStoragePaths(activity)[0], "Docs");
        new File(docs, "sub").mkdirs();
        new File(docs, "Report.DOCX").createNewFile();
        new File(docs, "notes.txt").createNewFile();
        LocalTab tab = new LocalTab(activity, new File(docs, "report.docx").getPath(), host);
        activity.setContentView(tab.getView());
        assertEquals(docs.getPath() + File.separator, tab.getFolderPath());
        // The lookup ignores case: asking for report.docx yields the file stored as Report.DOCX.
        assertEquals("Report.DOCX", tab.findExisting(new File(docs, "report.docx").getPath()));

        KCustomFileListView files = (KCustomFileListView) tab.getView().findViewById(R.id.filelist_view);
        tab.setFilter("docx");
        tab.refresh();
        // The two items are sub and Report.DOCX; the filter drops notes.txt.
        assertEquals("folders stay, other types go", 2, files.getItemCount());
        ListView list = files.getListView();
        // Without measure and layout the list view has no child rows for getChildAt to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The row shows the file name without its extension.
        assertEquals("Report", ((TextView) list.getChildAt(1).findViewById(R.id.fb_filename_text)).getText().toString());
        // Clicking a file row passes its base name to the host as the new file name.
        list.performItemClick(null, 1, 0);
        assertEquals("Report", fileName);

        // Row 0 is the sub folder; opening it loads asynchronously, hence the wait.
        list.performItemClick(null, 0, 0);
        idleUntilLoaded(tab, new File(docs, "sub").getPath());
        tab.addFolder();
        // The folder dialog's text field is found by searching its decor view; the positive button
        // then creates sub/new.
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("new");
        ((CustomDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        assertTrue(new File(docs, "sub/new").isDirectory());
        // The new folder is now the only item in sub's listing.
        assertEquals(1, files.getItemCount());

        tab.onBackPressed();
        idleUntilLoaded(tab, docs.getPath());
        tab.onBackPressed();
        tab.onBackPressed();
        idleUntilLoaded(tab, StorageUtil.getStoragePaths(activity)[0]);
        tab.onBackPressed();
        assertEquals("at the root back leaves for the cloud tab", "cloud_storage_tab", switchedTo);
    }
}
