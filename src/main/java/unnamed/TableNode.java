package unnamed;

/**
 * The table content (type 1) of a slide element: the ids it is known by and the cell being edited.
 */
public class TableNode extends ElementContent {
    public int ownerId;
    public int localId;
    public CellPosition activeCell;

    public TableNode() {
        super(1);
    }

    public final int getOwnerId() {
        return ownerId;
    }

    public final int getLocalId() {
        return localId;
    }

    /** The cell the caret is in, or null. */
    public final CellPosition getActiveCell() {
        return activeCell;
    }
}
