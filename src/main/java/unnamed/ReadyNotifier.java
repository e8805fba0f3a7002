package unnamed;

/** Tells its listener once what it waits for is ready. */
public final class ReadyNotifier {
    /** Hears that the thumbnails' document is ready to be laid out. */
    public interface Listener {
        void onReady();
    }
}
