package unnamed;

/**
 * One folder of a path as a path bar shows it: its name and its full path.
 */
public final class PathItem {
    public final String displayName;
    public final String path;

    public PathItem(String displayName, String path) {
        this.displayName = displayName;
        this.path = path;
    }
}
