package unnamed;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;

/** The phone grid's pinch zoom part (the writer's ZoomController is another class). */
public final class SheetZoomController implements AutoDestroy.Destroyable {
    public SheetZoomController(SheetPanelContext panelContext) {
    }

    @Override
    public void onDestroy() {
    }
}
