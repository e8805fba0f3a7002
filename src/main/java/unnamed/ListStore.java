package unnamed;

/**
 * Keeps a list of style lists for a fill; the callback hears of the lists it keeps.
 */
public final class ListStore<T> {
    public interface ListStoreCallback<T> {
    }

    private final ListStoreCallback<T> callback;

    public ListStore(ListStoreCallback<T> callback) {
        this.callback = callback;
    }
}
