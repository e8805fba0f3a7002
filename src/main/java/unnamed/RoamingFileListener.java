package unnamed;

/**
 * Hears of the roaming lists from AccountManager: sign-in changes that call for a reload, and
 * the progress and changes of single files. The name tells listeners apart.
 */
public abstract class RoamingFileListener {
    public final String name;

    public RoamingFileListener(String name) {
        this.name = name;
    }

    protected abstract void onRefreshRequested();

    protected abstract void onProgressChanged(String fileId, String name, int progress, int status);

    public abstract void onFileChanged(String fileId, String oldValue, String newValue);
}
