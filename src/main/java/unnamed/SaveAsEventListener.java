package unnamed;

/**
 * What the save-as view's controls ask of the dialog.
 */
public interface SaveAsEventListener {
    void onTabChanged(String tag);

    void onAddFolder();

    void onSave();

    void onBack();

    void onClose();
}
