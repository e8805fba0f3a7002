package unnamed;

/** What the cell editor's keys do to the selection: Enter moves the active cell one row down. */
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
            sheet.setActiveCell(sheet.getActiveRow() + 1, sheet.getActiveColumn());
        }
    }
}
