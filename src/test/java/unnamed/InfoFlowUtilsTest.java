/*
 * Checks that the info flow is available once a writer activity is open on an existing document,
 * and that marking the document locked makes InfoFlowAvailabilityCheck report it unavailable.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.norvavio.moffice.writer.multiactivity.Writer1;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoFlowUtilsTest {
    @Test
    public void theInfoFlowNeedsAWriterWhoseDocumentsAreNotLocked() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.docx");
        file.createNewFile();
        Robolectric.buildActivity(Writer1.class, new Intent().putExtra("FILEPATH", file.getPath())).setup();
        assertTrue(InfoFlowUtils.isInfoFlowAvailable());

        InfoFlowUtils.setDocumentLocked(true);
        assertFalse(new InfoFlowAvailabilityCheck().isAvailable());
        // The lock is a static setting, so it is cleared again here to keep later tests
        // unaffected.
        InfoFlowUtils.setDocumentLocked(false);
    }
}
