package unnamed;

/**
 * The style of a slide's table: its table style (by the style's id in the file) and which of
 * the style's parts show (header row, banded rows).
 */
public final class TableData {
    String styleId;
    boolean firstRow;
    boolean bandRow;

    public TableData(String styleId, boolean firstRow, boolean bandRow) {
        this.styleId = styleId;
        this.firstRow = firstRow;
        this.bandRow = bandRow;
    }

    public TableData(TableData other) {
        copyFrom(other);
    }

    public void copyFrom(TableData other) {
        this.styleId = other.styleId;
        this.firstRow = other.firstRow;
        this.bandRow = other.bandRow;
    }

    public String getStyleId() {
        return this.styleId;
    }
}
