package unnamed;

/**
 * Told the outcome of a request that loads data: the data, then success, or an error.
 */
public abstract class DataCallback<T> {
    public void onDataLoaded(T data) {
    }

    public void onSuccess() {
    }

    public void onError(int code, String message) {
    }
}
