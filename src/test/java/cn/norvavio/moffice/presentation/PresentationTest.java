/*
 * Covers how presentation files open in the numbered Presentation windows and how those windows
 * tear down registered listeners. The first test opens a .pptx from a plain activity through
 * FileOpener and builds the started Presentation1. It checks the shared file path and the newest
 * label record, then opens a .ppt from that window and expects Presentation2. The second test
 * builds Presentation3 for a path that does not exist and closes the resulting dialog. It then
 * registers two listeners and checks they run in reverse order of registration when the window is
 * destroyed.
 */
package cn.norvavio.moffice.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.FileOpener;
import unnamed.ShareConfig;

@RunWith(RobolectricTestRunner.class)
public class PresentationTest {
    @Test
    public void slidesFromTheFileListOpenInThePresentationsWindowSlots() throws Exception {
        // The storage write permission is granted on the application before FileOpener runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File talk = new File(home.getFilesDir(), "talk.pptx");
        talk.createNewFile();
        // The call must report success, and the window it started is read next.
        assertTrue(FileOpener.openFileWithTitle(home, talk.getPath(), null, false));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("cn.norvavio.moffice.presentation.multiactivity.Presentation1", opened.getComponent().getClassName());

        Presentation window = (Presentation) Robolectric.buildActivity(
                cn.norvavio.moffice.presentation.multiactivity.Presentation1.class, opened).setup().get();
        // Building the window records the deck's path in ShareConfig and makes a PPT label record
        // for it the most recent one.
        assertEquals(talk.getPath(), ShareConfig.filePath);
        LabelRecord record = OfficeApp.getInstance().getLabelRecords().getRecentRecord();
        assertEquals(talk.getPath(), record.filePath);
        assertEquals(LabelRecord.ActivityType.PPT, record.type);

        // A second deck takes the next free slot while the first stays open.
        File other = new File(home.getFilesDir(), "other.ppt");
        other.createNewFile();
        // Opened from inside the first window, which is still alive, the second deck is started in
        // slot 2 rather than reusing slot 1.
        assertTrue(FileOpener.openFileWithTitle(window, other.getPath(), null, false));
        assertEquals("cn.norvavio.moffice.presentation.multiactivity.Presentation2",
                shadowOf(window).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePartsRegisteredWithTheWindowAreDestroyedWithItLastFirst() {
        // Presentation3 is built straight from an intent whose FILEPATH names a file that is
        // absent.
        ActivityController<cn.norvavio.moffice.presentation.multiactivity.Presentation3> controller =
                Robolectric.buildActivity(cn.norvavio.moffice.presentation.multiactivity.Presentation3.class,
                        new Intent().putExtra("FILEPATH", "/sdcard/talk.pptx")).setup();
        // Filled by the listeners, so its order is the order in which destroy calls them.
        final ArrayList<String> destroyed = new ArrayList<String>();
        Presentation window = controller.get();
        // The deck is not there: its dialog is closed before the window goes, as the user does, so
        // that no dialog of a destroyed window is left to the app's shared dialog stack.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().dismiss();
        for (final String part : new String[] {"slides", "player"}) {
            // Each listener captures its own part name; slides is registered first and player
            // second.
            window.addListener(new cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity.Listener() {
                @Override
                public void onDestroy() {
                    destroyed.add(part);
                }
            });
        }
        // Taken through pause and stop down to destroy, as a closing window would be.
        controller.pause().stop().destroy();
        // Listeners run last registered first, so player comes before slides.
        assertEquals("[player, slides]", destroyed.toString());
    }
}
