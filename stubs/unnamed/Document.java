// Stand-in for the document engine's document, the owner of its elements. The engine that reads,
// edits and lays out a document is not rebuilt: a document holds its file's bytes as they were
// read, and saving writes them to the path it is saved to.
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Document implements WriterDocument {
    private String path;
    private String lastPath;
    private byte[] data = new byte[0];
    private boolean remindClosed;

    public Document() {
    }

    /** Opens the file at path; one that is not there yet opens empty. */
    public Document(String path) throws IOException {
        this.path = path;
        this.lastPath = path;
        File file = new File(path);
        if (file.isFile()) {
            data = new byte[(int) file.length()];
            try (InputStream in = new FileInputStream(file)) {
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            }
        }
    }

    /** The file that the document is now named by. */
    public String getPath() {
        return path;
    }

    /** The file that the document was last opened from or saved to. */
    public String getLastPath() {
        return lastPath;
    }

    /** The file chosen to save the document as; the engine's save-as is not rebuilt, so none. */
    public String getSaveAsPath() {
        return null;
    }

    /** Where the document saves with no save-as file chosen: its own file. */
    public String getDefaultPath() {
        return path;
    }

    /** Writes the document to target, which becomes its file. */
    public void save(String target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(data);
        }
        path = target;
        lastPath = target;
    }

    /** The user closed the reminder to save this document: it is not shown for it again. */
    public void markRemindClosed() {
        remindClosed = true;
    }

    public boolean isRemindClosed() {
        return remindClosed;
    }

    /** A new document that no file holds yet. */
    public boolean isUntitled() {
        return path == null;
    }

    /** Whether the document's file may not be written. */
    @Override
    public boolean isReadOnly() {
        File file = path == null ? null : new File(path);
        return file != null && file.exists() && !file.canWrite();
    }

    /** Whether the document was opened from a remote place; the stand-in opens local files only. */
    public boolean isRemote() {
        return false;
    }

    public String getFileName() {
        return path == null ? null : new File(path).getName();
    }
}
