/*
 * Checks that a path's document kind comes from its last extension, with case ignored, and that
 * empty or null paths are not documents.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FileTypesTest {
    @Test
    public void checksKindByLastExtension() {
        assertTrue(FileTypes.isSupportedDocument("/sd/Report.DOCX"));
        assertTrue(FileTypes.isSupportedDocument("notes.txt"));
        assertTrue(FileTypes.isSupportedDocument("a.dps"));
        assertTrue(FileTypes.isSupportedDocument("a.et"));
        assertTrue(FileTypes.isSupportedDocument("a.pdf"));
        // Only the final extension counts, so a PDF wrapped in a zip name is rejected.
        assertFalse(FileTypes.isSupportedDocument("a.pdf.zip"));
        assertFalse(FileTypes.isSupportedDocument(""));
        // Null input gives false instead of throwing.
        assertFalse(FileTypes.isSupportedDocument(null));
        assertTrue(FileTypes.isPresentationFile("a.ppsm"));
        assertFalse(FileTypes.isPresentationFile("a.doc"));
        assertTrue(FileTypes.isSpreadsheetFile("a.csv"));
        assertTrue(FileTypes.isPdfFile("a.PDF"));
    }
}
