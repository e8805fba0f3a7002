/*
 * Sorts a path into a FileType by testing PDF, presentation, spreadsheet, text and then document,
 * so the first test that matches wins and anything else is OTHER.
 */
package unnamed;

/**
 * Tells the kind of a file by its extension.
 */
public final class FileTypeUtil {
    public static FileType getFileType(String path) {
        if (FileTypes.isPdfFile(path)) {
            return FileType.PDF;
        }
        if (FileTypes.isPresentationFile(path)) {
            return FileType.PPT;
        }
        if (FileTypes.isSpreadsheetFile(path)) {
            return FileType.XLS;
        }
        // Lower-cased first, so ".TXT" also counts.
        if (path.toLowerCase().endsWith(".txt")) {
            return FileType.TXT;
        }
        return FileTypes.isSupportedDocument(path) ? FileType.DOC : FileType.OTHER;
    }
}
