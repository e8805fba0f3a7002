package unnamed;

/**
 * What the open spreadsheet window was started with: the path of its workbook, and an id that
 * differs for each workbook it opens.
 */
public final class DeviceFlags {
    public static String filePath;
    public static String documentId;
}
