/*
 * Adds and removes callbacks that receive start and stop notifications.
 */
package unnamed;

public interface CallbackRegistry {
    void addCallback(Callback callback);

    void removeCallback(Callback callback);

    public interface Callback {
        void onStart();

        void onStop();
    }
}
