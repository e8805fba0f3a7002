package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;
import unnamed.BaseSheetPanel;
import unnamed.DeviceUtil2;
import unnamed.SaveController;
import unnamed.SheetBook;
import unnamed.SpreadSheetPhonePanel;

/**
 * The spreadsheet window that its 20 slots open: on a phone its parts are the phone panel's,
 * built around the window's views on the open workbook, and its grid hears when the cells are
 * shown again.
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
    public void onRefresh() {
        super.onRefresh();
        GridSurfaceView grid = (GridSurfaceView) findViewById(R.id.ss_grid_view);
        if (grid != null) {
            grid.onCellsChanged();
        }
    }

    /** Closing a modified book saves it as the file group's Save does, as the writer's close saves. */
    @Override
    public void onCloseActivity() {
        if (sheetBook.isDirty()) {
            new SaveController(this, getPanelContext()).savePanel.onClick(null);
        }
        super.onCloseActivity();
    }

    @Override
    public void onDestroy() {
        if (panel != null) {
            panel.destroy();
        }
        super.onDestroy();
    }
}
