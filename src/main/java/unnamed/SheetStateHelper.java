package unnamed;

/** The state of the phone window's workbook that the file parts share. */
public final class SheetStateHelper {
    public SheetStateHelper(SheetPanelContext panelContext) {
    }
}
