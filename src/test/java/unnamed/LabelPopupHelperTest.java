/*
 * Tests the label panel that lists open writer documents. Choosing a document starts the window
 * its record names. Choosing a document whose file no longer exists drops its record and reports
 * the new count without starting anything. Records go into the application's shared label records,
 * and the popup is found through Robolectric's shadow of the application.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LabelPopupHelperTest {
    /**
     * Registers a writer record for path in the app-wide label records; window is stored as its
     * name and is the activity class expected to start when the record is chosen.
     */
    private static LabelRecord record(String path, String window) {
        LabelRecord record = new LabelRecord();
        record.filePath = path;
        record.type = LabelRecord.ActivityType.WRITER;
        record.editMode = LabelRecord.EditMode.ORIGINAL;
        record.setName(window);
        OfficeApp.getInstance().getLabelRecords().put(record, true);
        return record;
    }

    @Test
    public void labelPanelSwitchesToAnotherOpenDocument() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The file is created so that the panel treats the other document as still present.
        File other = new File(activity.getFilesDir(), "other.docx");
        other.createNewFile();
        record(other.getPath(), "cn.norvavio.moffice.writer.multiactivity.Writer2");
        record("/sdcard/current.docx", "cn.norvavio.moffice.writer.multiactivity.Writer1");
        LabelPopupHelper helper = new LabelPopupHelper(activity, LabelRecord.ActivityType.WRITER, null);
        helper.showLabelPanel(activity.getWindow().getDecorView(), Gravity.END, "/sdcard/current.docx");

        View panel = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = (ListView) panel.findViewById(R.id.label_list);
        // Both records are listed, the current document included.
        assertEquals(2, list.getAdapter().getCount());
        // Position 0 is expected to be other.docx, so the click should close the panel and start
        // Writer2.
        list.performItemClick(null, 0, 0);
        assertFalse(helper.labelPanel.isShowing());
        assertEquals("cn.norvavio.moffice.writer.multiactivity.Writer2",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Runs on a large landscape screen configuration; gone.docx is never created, so its record
     * points at a missing file.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void aGoneDocumentIsDroppedAndTheCountReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        record("/sdcard/gone.docx", "cn.norvavio.moffice.writer.multiactivity.Writer1");
        record("/sdcard/current.docx", "cn.norvavio.moffice.writer.multiactivity.Writer2");
        // Starts at -1 so that any reported count, 0 included, can be told apart from no report.
        final int[] count = {-1};
        LabelPopupHelper helper = new LabelPopupHelper(activity, LabelRecord.ActivityType.WRITER, new LabelCountListener() {
            @Override
            public void onCountChanged(int c) {
                count[0] = c;
            }
        });
        helper.showLabelPanel(activity.getWindow().getDecorView(), Gravity.END, "/sdcard/current.docx");
        helper.labelPanel.openItem(0);
        // Runs the work posted to the main looper before the results are checked.
        ShadowLooper.idleMainLooper();
        assertNull(OfficeApp.getInstance().getLabelRecords().find("/sdcard/gone.docx"));
        assertEquals(1, count[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
