/*
 * Checks DocumentState's save decisions against the path and open source held in the static
 * ShareConfig fields. It covers whether saving needs a backup, whether the document counts as new
 * or special, and how a path becomes a .pptx path.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentStateTest {
    /**
     * Puts the shared open source back to Storage, so the NewFile value set during the test does
     * not carry into other tests run in the same JVM.
     */
    @After
    public void storage() {
        ShareConfig.openSource = ShareConfig.OpenSource.Storage;
    }

    @Test
    public void onlyAWritableLocalDeckIsSavedWithoutABackup() throws Exception {
        File deck = new File(OfficeApp.getInstance().getFilesDir(), "talk.ppt");
        deck.createNewFile();
        ShareConfig.filePath = deck.getPath();
        assertFalse(DocumentState.isNeedBackup());

        // A file that can't be written, such as one gone from its place, is saved through a backup.
        ShareConfig.filePath = new File(deck.getParent(), "gone/talk.ppt").getPath();
        assertTrue(DocumentState.isNeedBackup());
        assertFalse(DocumentState.isNewOrSpecial());

        // This file exists and is writable but sits under a "cloud" folder of the files directory,
        // and it is still expected to need a backup.
        File cloud = new File(OfficeApp.getInstance().getFilesDir(), "cloud");
        cloud.mkdirs();
        File copy = new File(cloud, "talk.pptx");
        copy.createNewFile();
        ShareConfig.filePath = copy.getPath();
        assertTrue(DocumentState.isNeedBackup());

        ShareConfig.filePath = deck.getPath();
        // The path is back on the plain writable deck, so only the open source changes and NewFile
        // alone makes isNewOrSpecial true.
        ShareConfig.openSource = ShareConfig.OpenSource.NewFile;
        assertTrue(DocumentState.isNewOrSpecial());

        // Saved as a .pptx beside the old file.
        assertEquals(new File(deck.getParent(), "talk.pptx").getPath(), DocumentState.toPptxPath(deck.getPath()));
        // A path with no extension gains ".pptx", and one already ending in ".PPTX" in capitals
        // comes back as it stands.
        assertEquals("/sdcard/notes.pptx", DocumentState.toPptxPath("/sdcard/notes"));
        assertEquals("/sdcard/Talk.PPTX", DocumentState.toPptxPath("/sdcard/Talk.PPTX"));
    }
}
