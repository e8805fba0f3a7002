package unnamed;

/** Work that the main thread runs on the workbook, handed on as it is. */
public final class MainThreadUtils {
    public static Runnable wrap(final Runnable work) {
        return work;
    }
}
