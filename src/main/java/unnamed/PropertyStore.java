package unnamed;

/**
 * Keeps style lists for a fill; the callback hears of the lists it keeps.
 */
public final class PropertyStore<T> {
    public interface StoreCallback<T> {
    }

    private final StoreCallback<T> callback;

    public PropertyStore(StoreCallback<T> callback) {
        this.callback = callback;
    }
}
