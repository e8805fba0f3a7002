package unnamed;

/**
 * A file marked to read later.
 */
public final class ReadLaterItem {
    public final String key;

    public ReadLaterItem(String key) {
        this.key = key;
    }
}
