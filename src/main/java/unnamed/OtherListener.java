package unnamed;

/**
 * Title-bar listener of a viewer that does not edit: whether the document is read-only, its
 * title, the multi-document list and closing.
 */
public interface OtherListener {
    AppConfig.AppId getAppId();

    boolean isReadOnly();

    String getTitle();

    void onMultiDocClick();

    void onClose();
}
