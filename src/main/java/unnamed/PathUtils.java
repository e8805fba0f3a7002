package unnamed;

import java.io.File;

import cn.norvavio.moffice.writer.Writer;

/**
 * Copies of files in the app's folders, and the file that a writer showing a temporary copy was
 * asked to open (its FILEPATH): once the copy is saved and closed, that file opens in its place.
 */
public final class PathUtils {
    /** Copies the file into the folder under its own name; the copy's path, or null if it failed. */
    public static String copyToDirectory(String directory, String path) {
        String target = new File(directory, new File(path).getName()).getPath();
        new File(directory).mkdirs();
        return FileMimeTypes.copyFile(path, target) ? target : null;
    }

    public static String getPendingOpenPath() {
        Writer writer = AppContext.getWriter();
        return writer == null ? null : writer.getFilePath();
    }
}
