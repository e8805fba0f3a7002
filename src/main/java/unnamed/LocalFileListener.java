package unnamed;

/**
 * What the local tab of the save-as dialog tells the dialog.
 */
public interface LocalFileListener {
    void onHideKeyboard();

    void onPathVisible(boolean visible);

    /** Whether the folder shown can take the file. */
    void onSaveEnabled(boolean enabled);

    /** A file was picked: its name is offered for the save (to overwrite it). */
    void onFileNameChanged(String filename);
}
