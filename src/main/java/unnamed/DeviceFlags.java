package unnamed;

/**
 * What the open spreadsheet window was started with: the path of its workbook, an id that differs
 * for each workbook it opens, and whether it shows on a pad's screen.
 */
public final class DeviceFlags {
    public static String filePath;
    public static String documentId;
    public static boolean isPadScreen;
    public static boolean isPhone;
    /** The code of the TV meeting that the window projects to, while it does. */
    public static String tvMeetingCode;
    /** A device whose workbooks open without their password; none here. */
    public static boolean isSpecialDevice;
}
