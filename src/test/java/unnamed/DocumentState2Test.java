/*
 * Writes one line to a temporary UTF-8 file and opens it as a Document watched by DocumentState2.
 * isModified then moves from false to true after insertText and back to false after save.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The writer's document state: modified by an edit of its text, clean again once saved. */
public class DocumentState2Test {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anEditMakesTheDocumentModifiedUntilItIsSaved() throws Exception {
        File file = folder.newFile("note.txt");
        Files.write(file.toPath(), "one\n".getBytes("UTF-8"));
        Document document = new Document(file.getPath());
        DocumentState2 state = new DocumentState2(document);
        assertFalse(state.isModified());
        // Inserting at offset 0 puts the new line before the existing one.
        document.insertText(0, "zero\n");
        assertTrue(state.isModified());
        // Saving to the path the document was opened from clears the modified flag.
        document.save(file.getPath());
        assertFalse(state.isModified());
    }
}
