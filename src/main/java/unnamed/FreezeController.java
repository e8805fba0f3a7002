package unnamed;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;

/** The phone grid's frozen panes part. */
public final class FreezeController implements AutoDestroy.Destroyable {
    public FreezeController(SheetPanelContext panelContext) {
    }

    @Override
    public void onDestroy() {
    }
}
