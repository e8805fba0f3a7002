/*
 * Drives the debug test screen opened with a FILEPATH extra. During setup it broadcasts
 * cloudstorage.debug.open with that path. Its save-as dialog copies the file under a new name and
 * makes the copy the current document. Its Evernote entry then starts SplashActivity on the copy
 * and finishes. The single test walks these steps in order, since each later check depends on the
 * copy made by the save.
 */
package cn.norvavio.moffice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CustomDialog;

@RunWith(RobolectricTestRunner.class)
public class PublicTestActivityTest {
    @Test
    public void savesAsAndOpensThroughEvernoteEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File doc = new File(app.getFilesDir(), "a.docx");
        // Four bytes are written so that the copy's length can show the whole content was copied.
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("text".getBytes());
        }
        PublicTestActivity activity = Robolectric.buildActivity(PublicTestActivity.class,
                new Intent().putExtra("FILEPATH", doc.getPath())).setup().get();
        // The broadcast is sent during setup, so it is the first one recorded.
        Intent opened = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("cloudstorage.debug.open", opened.getAction());
        assertEquals(doc.getPath(), opened.getStringExtra("FILEPATH"));

        // Save as "b" in the default writer format: the copy is made and the screen moves to it.
        activity.findViewById(R.id.saveas).performClick();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.saveas_filename)).setText("b");
        dialog.getPositiveButton().performClick();
        // Only the name "b" was typed; the .doc extension comes from the default writer format,
        // and the copy lands in the same folder as the source.
        File copy = new File(app.getFilesDir(), "b.doc");
        assertEquals(4, copy.length());
        assertFalse(dialog.isShowing());
        assertTrue(((TextView) activity.findViewById(R.id.doc_info)).getText().toString().contains(copy.getPath()));

        activity.findViewById(R.id.insert_evernote).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // The entry opens the saved copy rather than the original a.docx, showing that the save
        // moved the screen to the new file.
        assertEquals(Uri.fromFile(copy), started.getData());
        assertEquals("ENTRYPOINT_EVERNOTE", started.getStringExtra("ENTRYPOINT_KEY"));
        assertTrue(activity.isFinishing());
    }
}
