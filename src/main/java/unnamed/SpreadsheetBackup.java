package unnamed;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

/**
 * The backup that the spreadsheet editor keeps of an open workbook, under the document root.
 */
public final class SpreadsheetBackup {
    /** The backup of the workbook at path, or null when there is none. */
    public static File find(String path) {
        File backup = new File(OfficeApp.getInstance().getPathStorage().getDocumentRoot()
                + "spreadsheet/backup/" + Md5Util.md5(path));
        return backup.exists() ? backup : null;
    }
}
