package unnamed;

/** What the cell editor's keys do to the selection: Enter moves the active cell one row down and selects it. */
public final class InputActionHandler {
    public enum Action {
        ENTER
    }

    private final SheetBook book;

    public InputActionHandler(SheetBook book) {
        this.book = book;
    }

    public void handle(Action action) {
        if (action == Action.ENTER) {
            Worksheet sheet = book.getSheet(book.getActiveIndex());
            int row = sheet.getActiveRow() + 1;
            new SelectionManager2(book).select(new CellRange(row, sheet.getActiveColumn(), row, sheet.getActiveColumn()), row, sheet.getActiveColumn());
        }
    }
}
