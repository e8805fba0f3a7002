// Stand-in for the spreadsheet engine's undo transaction (not rebuilt): the engine keeps no undo
// here, so a transaction only brackets the changes made between start and commit.
package unnamed;

public final class UndoTransaction {
    public void start() {
    }

    public void commit() {
    }

    public void rollback() {
    }
}
