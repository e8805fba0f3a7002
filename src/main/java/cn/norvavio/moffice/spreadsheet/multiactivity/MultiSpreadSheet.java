package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import unnamed.BaseSheetPanel;
import unnamed.DeviceUtil2;
import unnamed.SheetBook;
import unnamed.SpreadSheetPhonePanel;

/**
 * The spreadsheet window that its 20 slots open: on a phone its parts are the phone panel's,
 * built around the window's views on the open workbook.
 */
public class MultiSpreadSheet extends Spreadsheet {
    public SheetBook sheetBook;
    private BaseSheetPanel panel;

    @Override
    protected void createPanels() {
        sheetBook = getBook();
        if (DeviceUtil2.isPhone(this)) {
            panel = new SpreadSheetPhonePanel(this, sheetBook);
            panel.create();
        }
    }

    @Override
    public void onDestroy() {
        if (panel != null) {
            panel.destroy();
        }
        super.onDestroy();
    }
}
