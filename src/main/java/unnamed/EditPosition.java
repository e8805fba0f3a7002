package unnamed;

/**
 * A place of editing outside the body text, of a kind of data (1 is a data field).
 */
public final class EditPosition {
    private final int dataType;

    public EditPosition(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }
}
