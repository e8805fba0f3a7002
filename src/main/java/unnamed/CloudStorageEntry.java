package unnamed;

/**
 * Entry points of the cloud storage pages.
 */
public final class CloudStorageEntry {
    /** Receives the end of a send from the cloud storage send dialog. */
    public static class SendListener {
    }
}
