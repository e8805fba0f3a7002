/*
 * Builds a file path inside the app's cache and creates its parent folders before returning it, so
 * callers can write the file at once.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

public final class FilePathUtil {
    public static String buildCachePath(String url, String subfix, String folderName) {
        String fileName;
        try {
            // An invalid URL falls back to PathUtil.toFileName; subfix is joined to the cache path
            // with no separator.
            fileName = UrlUtil.getFileName(url);
        } catch (UrlUtil.InvalidUrlException e) {
            fileName = PathUtil.toFileName(url);
        }

        String tempFilePath = OfficeApp.getInstance().getPathStorage().getCachePath()
                + subfix
                + File.separator
                + folderName
                + File.separator
                + fileName;

        File file = new File(tempFilePath);
        File parentFolder = file.getParentFile();
        if (!parentFolder.exists()) {
            parentFolder.mkdirs(); // create folder
        }
        return tempFilePath;
    }
}
