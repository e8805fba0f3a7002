package unnamed;

/** Hears changes of a workbook's sheets: the active one, their content, their order, a deletion. */
public interface SheetSwitchListener {
    void onActiveSheetChanged();

    void onSheetUpdated();

    void onSheetMoved();

    void onSheetDeleted();
}
