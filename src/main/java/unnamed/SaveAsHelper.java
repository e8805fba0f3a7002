package unnamed;

import cn.norvavio.moffice.writer.Writer;

/**
 * After a save, the file saved goes to the top of the recent files.
 */
public final class SaveAsHelper {
    public static void handleNewDocument(Writer writer, String path, Runnable resume) {
        RecentFileStore.add(path, true);
    }
}
