package unnamed;

/** Whether a writer window's document was read. */
public final class LoadState {
    private final boolean loaded;

    public LoadState(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
