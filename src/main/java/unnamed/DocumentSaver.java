package unnamed;

import cn.norvavio.moffice.writer.Writer;

import java.io.File;
import java.io.IOException;

/** Saves the writer's document for sharing: a copy with its edits in the app's cache. */
public final class DocumentSaver {
    private final Writer writer;

    public interface Callback {
        /** The copy's path, or null when it could not be written. */
        void onPathResolved(String path);
    }

    public DocumentSaver(Writer writer) {
        this.writer = writer;
    }

    public String getFilePath() {
        return writer.getFilePath();
    }

    public void saveToTemp(Callback callback) {
        File dir = new File(writer.getCacheDir(), "shareplay");
        dir.mkdirs();
        File temp = new File(dir, "temp_" + new File(getFilePath()).getName());
        try {
            writer.getDocument().writeCopy(temp.getPath());
            callback.onPathResolved(temp.getPath());
        } catch (IOException e) {
            callback.onPathResolved(null);
        }
    }
}
