package unnamed;

/**
 * What a workbook prints: the scope (0 the workbook, 1 one worksheet, 2 the selection), that sheet,
 * the page range (0 to 0: all pages), the number of copies and whether the sheets' print areas are
 * ignored.
 */
public final class PrintScope {
    public int scopeType = 1;
    public int sheetIndex;
    public int startPage;
    public int endPage;
    public int copies = 1;
    public boolean printArea;

    public void copyFrom(PrintScope other) {
        scopeType = other.scopeType;
        sheetIndex = other.sheetIndex;
        startPage = other.startPage;
        endPage = other.endPage;
        copies = other.copies;
        printArea = other.printArea;
    }

    /** Stores these settings in the workbook, which prints with them and keeps them. */
    public void applyTo(SheetBook book) {
        book.printScope.copyFrom(this);
    }
}
