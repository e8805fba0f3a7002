package unnamed;

/**
 * How a save of the writer's document ended: saved, dropped or failed, and whether to the cloud.
 */
public final class SaveResult {
    public final SaveCallback.SaveResult result;
    public final boolean cloudSave;

    public SaveResult(SaveCallback.SaveResult result, boolean cloudSave) {
        this.result = result;
        this.cloudSave = cloudSave;
    }

    public int getCode() {
        return result == SaveCallback.SaveResult.successed ? 1 : result == SaveCallback.SaveResult.discard ? 0 : -1;
    }
}
