package unnamed;

/**
 * What a search starts from: the tabs it fills (a mask of FileListManager types).
 */
public final class SearchParams {
    public final int typeMask;

    public SearchParams(int typeMask) {
        this.typeMask = typeMask;
    }
}
