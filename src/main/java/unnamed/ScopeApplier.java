package unnamed;

/**
 * Sets the print scope's print-area choice on the sheets it prints, so that their pages are counted
 * as they will print.
 */
public final class ScopeApplier {
    private final SheetBook book;

    public ScopeApplier(SheetBook book) {
        this.book = book;
    }

    public void apply(int[] sheetIndexes, PrintScope scope, boolean withPrintArea) {
        for (int index : sheetIndexes) {
            if (withPrintArea) {
                book.getSheet(index).ignorePrintArea = scope.printArea;
            }
        }
    }
}
