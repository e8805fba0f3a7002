package unnamed;

/** A table cell by row and column; kind 1 when its text is being edited. */
public final class CellPosition {
    public final int row;
    public final int column;
    private final int kind;

    public CellPosition(int kind, int row, int column) {
        this.kind = kind;
        this.row = row;
        this.column = column;
    }

    public int getKind() {
        return kind;
    }
}
