package unnamed;

/**
 * What the PDF title bar's rows ask of their window: the title, read-only, the app, and what to
 * do on read later, file tabs and close.
 */
public interface TitleBarListener {
    void onReadLaterClick();

    void onFileTabsClick();

    void onCloseClick();

    boolean isReadOnly();

    AppConfig.AppId getAppId();

    String getTitle();
}
