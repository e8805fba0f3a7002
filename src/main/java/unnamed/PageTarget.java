package unnamed;

/**
 * Where a player's page move is aimed. The share-play callers pass none (null): the move goes one
 * page from the current one.
 */
public final class PageTarget {
    private PageTarget() {
    }
}
