package unnamed;

/** Rules on a workbook's sheets: what may be deleted or hidden, and which sheet shows. */
public final class SheetUtil {
    /** The visible sheets, chart sheets counted only when charts is set. */
    public static int countVisible(boolean charts, SheetBook book) {
        int count = 0;
        for (int i = 0; i < book.getSheetCount(); i++) {
            Worksheet sheet = book.getSheet(i);
            if (!sheet.isHidden() && (charts || SheetTypes.isWorksheetType(sheet.getSheetType()))) {
                count++;
            }
        }
        return count;
    }

    /** A sheet may go unless it is the last visible worksheet. */
    public static boolean canDelete(SheetBook book, int index) {
        Worksheet sheet = book.getSheet(index);
        return sheet.isHidden() || !SheetTypes.isWorksheetType(sheet.getSheetType()) || countVisible(false, book) > 1;
    }

    /** A hidden active sheet gives way to the next visible one. */
    public static void refresh(SheetBook book, int index) {
        if (book.getSheet(index).isHidden()) {
            book.setActiveIndex(book.getNextVisible(index, false));
        }
    }
}
