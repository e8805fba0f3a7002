package unnamed;

import cn.norvavio.moffice.writer.Writer;

/**
 * The file that a writer showing a temporary copy was asked to open (its FILEPATH): once the copy
 * is saved and closed, that file opens in its place.
 */
public final class PathUtils {
    public static String getPendingOpenPath() {
        Writer writer = AppContext.getWriter();
        return writer == null ? null : writer.getFilePath();
    }
}
