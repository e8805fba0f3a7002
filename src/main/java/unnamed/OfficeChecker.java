package unnamed;

/** What the build can do by itself. */
public final class OfficeChecker {
    /** The build sends crash reports itself (its sender service), without a mail app of the device. */
    public static boolean isMailSupported() {
        return CrashReportHelper.useSenderService();
    }
}
