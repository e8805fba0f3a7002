package unnamed;

/** The kinds of sheets: 0 a worksheet of cells, 2 a chart sheet. */
public final class SheetTypes {
    public static boolean isWorksheetType(byte type) {
        return type == 0;
    }

    public static boolean isChartType(byte type) {
        return type == 2;
    }
}
