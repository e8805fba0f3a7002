package unnamed;

/**
 * Hears how a document's save ended, and whether it was a save to the cloud.
 */
public interface SaveCallback {
    enum SaveResult {
        successed,
        failed,
        discard
    }

    void onResult(SaveResult result, boolean cloudSave);
}
