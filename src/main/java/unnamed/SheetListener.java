package unnamed;

/** Hears the steps of opening a workbook in the spreadsheet window. */
public interface SheetListener {
    void onLoadFinished();

    void onOpenFinished();

    void onStateChanged(int state);

    void onBookLoaded(SheetBook book);
}
