package unnamed;

/**
 * What an editor tells its title bar and does for it: read/edit mode, undo, redo, save with its
 * upload, the multi-document list and closing.
 */
public interface MainToolListener {
    AppConfig.AppId getAppId();

    boolean isReadMode();

    boolean canUndo();

    boolean canRedo();

    boolean canSave();

    void undo();

    void redo();

    void onSave();

    void onSaveAgain();

    void onUploadingClick();

    void onEditClick();

    void onMultiDocClick();

    void onClose();
}
