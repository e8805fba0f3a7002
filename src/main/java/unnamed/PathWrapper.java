package unnamed;

public final class PathWrapper {
    /**
     * Package-visible path string, set once through the package-private constructor.
     */
    String path;

    PathWrapper(String path) {
        this.path = path;
    }
}
