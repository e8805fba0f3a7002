package cn.norvavio.moffice.spreadsheet.control.insdel;

import android.view.View;
import android.view.ViewStub;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import unnamed.SheetPanelContext;

/**
 * The cells group's insert cells item, with the animated layout that it shares with the other
 * cells item once its stub is inflated. Its work is not written yet, so it shows disabled.
 */
public final class InsertCell implements AutoDestroy.Destroyable {
    public final ToolbarItem insertCellPanel = new ToolbarItem(0, R.string.ss_panel_insert_cell_panel);
    private View animatedLayout;

    public InsertCell(GridSurfaceView gridView, ViewStub stub, SheetPanelContext panelContext) {
        insertCellPanel.setEnabled(false);
    }

    public void onInflated(View inflated) {
        animatedLayout = inflated;
    }

    @Override
    public void onDestroy() {
        animatedLayout = null;
    }
}
