package unnamed;

/**
 * A save of the writer's document, as the parts that wait for it hear it.
 */
public final class SaveTask {
    /** Hears how a save ended: a positive code when it saved, 0 when it was dropped, -1 when it failed. */
    public interface Callback {
        void onResult(SaveResult result, int code);
    }
}
