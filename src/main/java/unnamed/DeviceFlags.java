package unnamed;

/** What the open spreadsheet window was started with: the path of its workbook. */
public final class DeviceFlags {
    public static String filePath;
}
