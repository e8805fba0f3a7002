/*
 * Tests how LaunchInfo reads a launching intent. A file URI yields its path and the launch page,
 * while new-document intents yield a document type and no path.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchInfoTest {
    private static LaunchInfo launch(Intent intent) {
        // The activity is built but taken through no lifecycle step, so only its intent matters.
        return LaunchInfo.fromActivity(Robolectric.buildActivity(Activity.class, intent).get());
    }

    @Test
    public void fileLaunchNamesThePathAndShowsTheLaunchPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/report.docx"));
        LaunchInfo info = launch(intent);
        assertEquals("/sdcard/report.docx", info.getPath());
        assertTrue(info.shouldShowLaunchPage(Robolectric.buildActivity(Activity.class, intent).get()));
    }

    @Test
    public void newDocumentLaunchesNameTheTypeAndNoPath() {
        Intent amazon = new Intent("com.amazon.docs.ACTION_NEW_DOCUMENT");
        amazon.setType("application/vnd.ms-excel");
        // The type comes from the intent's MIME type, with application/vnd.ms-excel mapping to
        // xls.
        assertEquals("xls", launch(amazon).getDocType());
        assertNull(launch(amazon).getPath());

        assertEquals("ppt", launch(new Intent().putExtra("NEWDOCUMENT", "ppt")).getDocType());

        // A widget new-file intent gives no path even though it carries a file URI, and it shows
        // no launch page.
        LaunchInfo widget = launch(new Intent("cn.norvavio.widget.NEWFILE").setData(Uri.parse("file:///sdcard/a.doc")));
        assertNull(widget.getPath());
        assertFalse(widget.shouldShowLaunchPage(Robolectric.buildActivity(Activity.class).get()));
    }
}
