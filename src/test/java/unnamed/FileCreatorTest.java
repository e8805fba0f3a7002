/*
 * Checks that FileCreator.createFile returns a pair of the file and whether it was newly made, or
 * null when the folder does not exist. With AppLog.debugEnabled on, the same missing-folder call
 * throws instead, and the flag is reset afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileCreatorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createsOnceAndGivesNullForMissingFolder() {
        ValuePair<File, Boolean> first = FileCreator.createFile(tmp.getRoot().getPath(), "a.txt");
        assertTrue(first.second);
        assertTrue(first.first.isFile());
        // Asking again for an existing name still returns a pair, but with second set to false.
        assertFalse(FileCreator.createFile(tmp.getRoot().getPath(), "a.txt").second);
        assertNull(FileCreator.createFile(tmp.getRoot() + "/no/such", "b.txt"));
        AppLog.debugEnabled = true;
        try {
            FileCreator.createFile(tmp.getRoot() + "/no/such", "b.txt");
            // Reaching this line means no exception was thrown, so the test fails here.
            assertTrue(false);
        } catch (RuntimeException expected) {
        } finally {
            AppLog.debugEnabled = false;
        }
    }
}
