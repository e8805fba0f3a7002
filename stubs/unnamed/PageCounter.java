// Stand-in for the spreadsheet engine's print pagination (the layout engine is not rebuilt): a page
// holds 50 rows and 10 columns of the range that prints. The range is the selection, or each
// sheet's print area unless the sheet ignores it, else its used range.
package unnamed;

public final class PageCounter {
    static final int ROWS_PER_PAGE = 50;
    static final int COLUMNS_PER_PAGE = 10;
    private static int pages;

    public static void countPages(String filePath, SheetBook book, PrintScope scope, short flags) {
        int count = 0;
        if (scope.scopeType == 2) {
            Worksheet sheet = book.getSheet(book.getActiveIndex());
            count = pagesOf(sheet.selectionRows, sheet.selectionColumns);
        } else {
            for (int i = 0; i < book.getSheetCount(); i++) {
                if (scope.scopeType == 0 || i == scope.sheetIndex) {
                    Worksheet sheet = book.getSheet(i);
                    boolean area = sheet.printAreaRows > 0 && !sheet.ignorePrintArea;
                    count += area ? pagesOf(sheet.printAreaRows, sheet.printAreaColumns)
                            : pagesOf(sheet.rows, sheet.columns);
                }
            }
        }
        pages = count;
    }

    private static int pagesOf(int rows, int columns) {
        return ((rows + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE) * ((columns + COLUMNS_PER_PAGE - 1) / COLUMNS_PER_PAGE);
    }

    public static int getPages() {
        return pages;
    }
}
