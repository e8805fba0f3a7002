package unnamed;

/**
 * Whether the open PDF can be played, known once its file is loaded: a document with pages can.
 */
public final class PlaySettings {
    static PlaySettings sInstance = new PlaySettings();
    private boolean loaded;
    private boolean playEnabled;

    /** How play's preferences are opened: shared by the app's processes. */
    public static int getMode() {
        return android.content.Context.MODE_MULTI_PROCESS;
    }

    public static PlaySettings getInstance() {
        return sInstance;
    }

    public void load(int pageCount) {
        this.playEnabled = pageCount > 0;
        this.loaded = true;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public boolean isPlayEnabled() {
        return this.playEnabled;
    }
}
