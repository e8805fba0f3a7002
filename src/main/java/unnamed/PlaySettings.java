package unnamed;

/**
 * Whether the open PDF can be played, known once its file is loaded: a document with pages can.
 */
public final class PlaySettings {
    static PlaySettings sInstance = new PlaySettings();
    private boolean loaded;
    private boolean playEnabled;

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
