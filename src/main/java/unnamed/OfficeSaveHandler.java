package unnamed;

/**
 * The save of the document in front: a save-as asks it to write the document to a path.
 */
public interface OfficeSaveHandler {
    void onSaveRequest(String path, int flags);
}
