// Stand-in for the document engine's revision command (the engine is not rebuilt): what applying a
// revision decides and over what it applies (TextDocument does the work).
package unnamed;

public final class RevisionChange {
    public enum Decision {
        ACCEPT, REJECT
    }

    /** A table row's revision applies to its whole row, any other to its range. */
    public enum Scope {
        RANGE, ROW
    }
}
