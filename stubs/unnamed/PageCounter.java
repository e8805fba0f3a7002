// Stand-in for the spreadsheet engine's print pagination (the layout engine is not rebuilt): rows
// are 0.2 in high and columns 0.8 in wide at 100%, on the paper inside the margins of the sheet's
// page setup, turned for landscape and scaled; a sheet fit to a number of pages across or down
// takes no more than those. The range is the selection, or each sheet's print area unless the sheet
// ignores it, else its used range.
package unnamed;

public final class PageCounter {
    private static int pages;

    public static void countPages(String filePath, SheetBook book, PrintScope scope, short flags) {
        int count = 0;
        if (scope.scopeType == 2) {
            Worksheet sheet = book.getSheet(book.getActiveIndex());
            count = pagesOf(sheet.getPageSetup(), sheet.selectionRows, sheet.selectionColumns);
        } else {
            for (int i = 0; i < book.getSheetCount(); i++) {
                if (scope.scopeType == 0 || i == scope.sheetIndex) {
                    Worksheet sheet = book.getSheet(i);
                    boolean area = sheet.printAreaRows > 0 && !sheet.ignorePrintArea;
                    count += area ? pagesOf(sheet.getPageSetup(), sheet.printAreaRows, sheet.printAreaColumns)
                            : pagesOf(sheet.getPageSetup(), sheet.rows, sheet.columns);
                }
            }
        }
        pages = count;
    }

    private static int pagesOf(PageSetup setup, int rows, int columns) {
        PaperSizes.PaperSize paper = PaperSizes.findByIndex(setup.paperSizeIndex);
        float width = paper == null ? 827 : setup.portrait ? paper.width : paper.height;
        float height = paper == null ? 1169 : setup.portrait ? paper.height : paper.width;
        float scale = setup.useScalePercent ? setup.scalePercent / 100f : 1f;
        width -= (setup.leftMargin + setup.rightMargin) * 100 / 96;
        height -= (setup.topMargin + setup.bottomMargin) * 100 / 96;
        int across = (int) Math.ceil(columns * 80 * scale / width);
        int down = (int) Math.ceil(rows * 20 * scale / height);
        if (!setup.useScalePercent) {
            across = setup.fitWidthPages > 0 ? Math.min(across, setup.fitWidthPages) : across;
            down = setup.fitHeightPages > 0 ? Math.min(down, setup.fitHeightPages) : down;
        }
        return Math.max(across, 1) * Math.max(down, 1);
    }

    public static int getPages() {
        return pages;
    }
}
