package cn.norvavio.moffice.spreadsheet.control.insdel;

import android.view.View;
import android.view.ViewStub;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import unnamed.SheetPanelContext;

/**
 * The cells group's delete cells item, with the animated layout that it shares with the other
 * cells item once its stub is inflated. Its work is not written yet, so it shows disabled.
 */
public final class DeleteCell implements AutoDestroy.Destroyable {
    public final ToolbarItem deleteCellPanel = new ToolbarItem(0, R.string.ss_panel_delete_cell_panel);
    private View animatedLayout;

    public DeleteCell(GridSurfaceView gridView, ViewStub stub, SheetPanelContext panelContext) {
        deleteCellPanel.setEnabled(false);
    }

    public void onInflated(View inflated) {
        animatedLayout = inflated;
    }

    @Override
    public void onDestroy() {
        animatedLayout = null;
    }
}
