package unnamed;

import cn.norvavio.moffice.spreadsheet.control.tabhost.PadCompoundSheet;

/**
 * Maps a tapped sheet tab to a sheet index and switches the active sheet only when it differs.
 */
final class SheetTabSelectListener implements PadCompoundSheet.OnSheetSelectedListener {
    final CellEditor owner;

    SheetTabSelectListener(CellEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onSheetSelected(int index) {
        // Map the tab position to the real sheet index when the tab list differs from the sheet list
        if (this.owner.sheetBar.isEnabled()) {
            Worksheet[] sheets = this.owner.sheetBar.getSheets(false);
            // A position past the end of the tab array is used as the sheet index unchanged.
            if (sheets != null && sheets.length > index) {
                index = sheets[index].getSheetIndex();
            }
        }
        if (this.owner.sheetBar.getActiveSheetIndex() != index) {
            this.owner.sheetBar.setActiveSheet(index);
        }
    }
}
