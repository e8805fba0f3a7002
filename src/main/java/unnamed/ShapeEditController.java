package unnamed;

import android.view.ViewStub;

import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;

/** The edit bar of a shape on the phone grid, which the shape parts and the bottom panel share. */
public final class ShapeEditController {
    public ShapeEditController(SheetPanelContext panelContext, GridSurfaceView grid, ViewStub stub) {
    }
}
