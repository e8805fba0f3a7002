/*
 * Checks which editor activity FileOpener and a pushed pad home launch start for a file. It also
 * covers how open windows are tracked through OfficeApp's label records, what happens to a missing
 * file, and that an unknown type opens nothing. Started intents are read from Robolectric's shadow
 * rather than launched, and test files are made in the app's files directory.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.main.local.home.PadHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileOpenerTest {
    private static File newFile(String name) throws Exception {
        File file = new File(OfficeApp.getInstance().getFilesDir(), name);
        file.createNewFile();
        return file;
    }

    /**
     * The qualifiers give a large landscape screen, so PadHomeActivity runs as it would on a
     * tablet.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void pushLaunchOfThePadHomeOpensTheFileInItsEditor() throws Exception {
        String path = newFile("report.docx").getPath();
        // The push extras carry the path. After launch and an idle, the home is expected to start
        // Writer1 with the path as "OpenFile" and to put the path first among recent files.
        Intent push = new Intent().putExtra("FROM_PUSH", true).putExtra("MULTIDOC_FLAG_FILEPATH", path);
        PadHomeActivity home = Robolectric.buildActivity(PadHomeActivity.class, push).setup().get();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("cn.norvavio.moffice.writer.multiactivity.Writer1", opened.getComponent().getClassName());
        assertEquals(path, opened.getStringExtra("OpenFile"));
        assertEquals(path, RecentFileStore.getPaths().get(0));
    }

    @Test
    public void slotsMissingFilesAndUnknownTypes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String held = newFile("a.xlsx").getPath();
        LabelRecord record = new LabelRecord();
        record.filePath = held;
        record.setName("cn.norvavio.moffice.spreadsheet.multiactivity.Spreadsheet1");
        // Registering this record marks Spreadsheet1 as holding a.xlsx.
        OfficeApp.getInstance().getLabelRecords().put(record, true);
        // A second workbook takes the next free window; the open one goes back to its own.
        assertTrue(FileOpener.openFileWithTitle(activity, newFile("b.xlsx").getPath(), null, false));
        assertEquals("cn.norvavio.moffice.spreadsheet.multiactivity.Spreadsheet2",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(FileOpener.openFileWithTitle(activity, held, null, false));
        assertEquals(record.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A gone file opens from the copy its editor kept, else it leaves the recent files.
        String gone = new File(activity.getFilesDir(), "gone.pptx").getPath();
        // The path goes into recent files, but no file exists there and no kept copy exists yet.
        RecentFileStore.add(gone, true);
        assertFalse(FileOpener.openFileWithTitle(activity, gone, null, false));
        assertEquals(activity.getString(cn.norvavio.moffice.R.string.public_fileNotExist), ShadowToast.getTextOfLatestToast());
        assertFalse(RecentFileStore.getPaths().contains(gone));
        // The kept copy is looked for in the temp directory, named "." plus the MD5 of the path
        // plus ".~tmp". Once it exists, opening the missing path starts an activity whose data URI
        // is that copy.
        File copy = new File(OfficeApp.getInstance().getPathStorage().getTempDirectory() + "." + Md5Util.md5(gone) + ".~tmp");
        copy.getParentFile().mkdirs();
        copy.createNewFile();
        assertTrue(FileOpener.openFileWithTitle(activity, gone, null, false));
        assertEquals(Uri.fromFile(copy), shadowOf(activity).getNextStartedActivity().getData());

        // A .zip is an unknown type, so openFileWithTitle returns false and starts no activity.
        assertFalse(FileOpener.openFileWithTitle(activity, newFile("notes.zip").getPath(), null, false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
