package unnamed;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;

/** The shapes on the phone grid (the writer's ShapeController is another class). */
public final class SheetShapeController implements AutoDestroy.Destroyable {
    public SheetShapeController(SheetPanelContext panelContext, GridSurfaceView grid, ShapeEditController shapeEdit) {
    }

    @Override
    public void onDestroy() {
    }
}
